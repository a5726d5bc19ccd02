package app.ui.holders

import androidx.datastore.preferences.protobuf.h0_2
import databinding.PresetItemBinding

/*
 * The presets popup's new-preset row (ViewHolderBinder kind 1): its two buttons. "Add" turns it into
 * the title field over the new preset's preview (g0.AppUtils.bindNewPresetView).
 */

/** The row as it is bound: the add and import buttons, no title field or preview. */
fun showNewPresetButtons(binding: PresetItemBinding) {
    h0_2.hide(binding.etNewPreset)
    h0_2.hide(binding.ivImage)
    h0_2.show(binding.btnAddNew)
    h0_2.show(binding.btnImport)
    h0_2.show(binding.divider)
}
