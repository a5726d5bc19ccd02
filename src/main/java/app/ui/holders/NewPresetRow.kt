package app.ui.holders

import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.datastore.preferences.protobuf.h0_2
import app.adapters.DelegateViewHolder
import app.collect.CollectorDefaults
import app.presets.ui.PresetPreviewCoroutine
import app.presets.ui.TitleEditorActionListener
import app.ralbero.HapticPresetJob
import app.ralbero.PresetListActions
import com.pelnemex.super16.presets.Preset
import databinding.PresetItemBinding
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/*
 * The presets popup's new-preset row (ViewHolderBinder kind 1): its two buttons, and the title field
 * over the preview of the preset being created that "add" turns it into.
 */

/** The row as it is bound: the add and import buttons, no title field or preview. */
fun showNewPresetButtons(binding: PresetItemBinding) {
    h0_2.k(binding.etNewPreset)
    h0_2.k(binding.ivImage)
    h0_2.s(binding.btnAddNew)
    h0_2.s(binding.btnImport)
    h0_2.s(binding.divider)
}

/**
 * Turns the row into the title field: event (the popup's preset loader) makes the preset from the
 * current settings on IO and its preview is shown; the IME action then hands the titled preset to
 * presetActions.
 */
@Suppress("UNCHECKED_CAST")
fun bindNewPresetView(holder: DelegateViewHolder, event: HapticPresetJob?, presetActions: PresetListActions) {
    (holder.binding as PresetItemBinding).etNewPreset.setText("", TextView.BufferType.EDITABLE)
    val binding = holder.binding as PresetItemBinding
    val titleInput: EditText = binding.etNewPreset
    h0_2.s(titleInput)
    val newPresetViewState = Ref.ObjectRef<Preset?>()
    val root: ConstraintLayout = binding.root
    CollectorDefaults.viewScope(root).launch(Dispatchers.IO) {
        PresetPreviewCoroutine(newPresetViewState, event as suspend () -> Preset, holder).run()
    }
    h0_2.s(binding.ivImage)
    h0_2.k(binding.btnAddNew)
    h0_2.k(binding.btnImport)
    h0_2.k(binding.divider)
    binding.ivImage.setAdjustViewBounds(true)
    binding.ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP)
    binding.ivImage.setScaleX(1.0f)
    binding.ivImage.setScaleY(1.0f)
    binding.etNewPreset.requestFocus()
    binding.etNewPreset.setOnEditorActionListener(TitleEditorActionListener(holder, newPresetViewState, presetActions, event))
}
