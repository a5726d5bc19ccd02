/*
 * Fills one row's views from its bound item and wires a click target to an ItemClickListener, so a
 * later click hands the row's data to onClick. It runs as the items-changed action that
 * AdapterSetupAction registers. Each run sets every view it touches from the current item, so a
 * reused holder shows only the current item.
 */
package app.camera

import android.content.Context
import android.content.res.ColorStateList
import app.ralbero.PresetListActions
import app.filter.UnaryFunction
import app.presets.ui.CornerOutlineProvider
import app.ui.binding.PredefinedPresetBinding
import app.ui.binding.SelectablePresetBinding
import app.ui.binding.TextPairBinding
import com.pelnemex.super16.R
import com.pelnemex.super16.presets.PredefinedPreset
import com.pelnemex.super16.presets.SelectablePresetItem
import com.google.android.material.card.MaterialCardView
import app.adapters.DelegateViewHolder

/**
 * Binds one row. The kind picks the layout: 0 is a lens row, 1 a selectable preset, and anything
 * else a predefined preset. binding.item must hold the matching item type, or the cast throws.
 */
internal class PresetItemBinder(
    private val binding: DelegateViewHolder,
    private val onClick: UnaryFunction,
    private val kind: Int
) : UnaryFunction {
    override fun invoke(obj: Any?): Any {
        when (kind) {
            0 -> {
                val textBinding: TextPairBinding = binding.binding as TextPairBinding
                textBinding.textSecond.setText((binding.item as CameraLens).type.label)
                // Here onClick must be a CallbackDispatcher, or the cast throws before any
                // listener is set.
                val listener = ItemClickListener(onClick as CallbackDispatcher, binding, 0)
                textBinding.textSecond.setOnClickListener(listener)
                return Unit
            }
            1 -> {
                val presetBinding: SelectablePresetBinding = binding.binding as SelectablePresetBinding
                presetBinding.titleLabel.setText((binding.item as SelectablePresetItem).preset.presetTitle)
                val listener = ItemClickListener(onClick as PresetListActions, binding, 1)
                presetBinding.clickTarget.setOnClickListener(listener)
                // For example, a filterCode of X yields the label "+ filter X".
                val filterText = "+ filter " + (binding.item as SelectablePresetItem).preset.filterCode
                presetBinding.filterLabel.setText(filterText)
                val context: Context = binding.context
                val stroke: ColorStateList = ColorStateList.valueOf(context.getColor(R.color.presetOutline))
                val card: MaterialCardView = presetBinding.card
                card.setStrokeColor(stroke)
                // The width is set on every bind, 2 dp converted to pixels when selected and 0
                // otherwise, so a row last bound as selected loses its stroke when rebound
                // unselected.
                card.setStrokeWidth(
                    if ((binding.item as SelectablePresetItem).selected) android.support.v4.media.session.b_2.dpToPxInt(context, 2) else 0
                )
                return Unit
            }
            else -> {
                val predefinedBinding: PredefinedPresetBinding = binding.binding as PredefinedPresetBinding
                predefinedBinding.clPreset.setOutlineProvider(CornerOutlineProvider(binding, 4))
                predefinedBinding.clPreset.setClipToOutline(true)
                val title: String = (binding.item as PredefinedPreset).title
                predefinedBinding.titleView.setText(title)
                // The thumbnail is cleared so a previous row's image does not remain; nothing in
                // this method loads a new one.
                predefinedBinding.thumbnail.setImageBitmap(null)
                predefinedBinding.clPreset.setOnClickListener(ItemClickListener(onClick as PresetListActions, binding, 4))
                return Unit
            }
        }
    }
}
