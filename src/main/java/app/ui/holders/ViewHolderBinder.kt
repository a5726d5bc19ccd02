package app.ui.holders

import app.adapters.DelegateViewHolder
import app.filter.UnaryFunction
import app.camera.ItemClickListener
import app.ralbero.HapticPresetJob
import app.ralbero.PresetListActions
import app.presets.ui.AdapterBindAction
import app.ui.binding.SwipeItemBinding
import databinding.PresetItemBinding
import g0.AppUtils

/**
 * Sets up a holder of the presets popup's own rows (the shape of BindingCallback). Kind 1, the
 * new-preset row (NewPresetRow.kt): a, b, c = the preset loader, the create action and the import action. Kind 2, a
 * saved preset (a swipe-to-reveal row): a tap on the panel selects it (a), the revealed delete button deletes it (b),
 * the revealed share button exports it and hands the file on (c); the preview loads when the row is attached.
 */
class ViewHolderBinder(
    private val a: Any?,
    private val b: Any?,
    private val c: Any?,
    private val kind: Int
) : UnaryFunction {
    override fun invoke(p1: Any?): Any? {
        val holder = p1 as DelegateViewHolder
        if (kind == 1) {
            val row = holder.binding as PresetItemBinding
            holder.bind { showNewPresetButtons(row) }
            // "Add" turns the row into the title field over the new preset's preview.
            row.btnAddNew.setOnClickListener { AppUtils.bindNewPresetView(holder, a as HapticPresetJob?, b as PresetListActions) }
            row.btnImport.setOnClickListener { (c as () -> Any?)() }
        } else {
            val binding = holder.binding as SwipeItemBinding
            binding.swipeReveal.setOnClickListener(ItemClickListener(a as UnaryFunction, holder, 5))
            binding.btnDelete.setOnClickListener(ItemClickListener(b as UnaryFunction, holder, 6))
            binding.btnShare.setOnClickListener(ItemClickListener(c as UnaryFunction, holder, 7))
            // AdapterBindAction's default branch loads the saved preset's preview.
            holder.onViewAttachedToWindow(AdapterBindAction(holder, 4))
        }
        return Unit
    }
}
