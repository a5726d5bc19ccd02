package app.presets.ui

import app.functions.TernaryFunction
import com.pelnemex.super16.presets.AddItem
import com.pelnemex.super16.presets.ExternalPresetItem
import com.pelnemex.super16.presets.PredefinedPreset
import com.pelnemex.super16.presets.Preset
import com.pelnemex.super16.presets.RequestItem
import com.pelnemex.super16.presets.SelectablePresetItem
import kotlin.jvm.internal.Lambda

/**
 * Row-type test of the presets popup's list (one per delegate, matched by the binder each delegate
 * gets in PresetsPopupBase): kind 0 the new-preset row, 1 a preset ticked for publishing, 2 a store
 * preset, 3 a built-in preset, 4 a saved preset, 5 the publish-request row.
 */
class ItemTypeFilter(val kind: Int) : Lambda<Boolean>(3), TernaryFunction<Any?, Any?, Any?, Boolean> {
    override fun invoke(item: Any?, items: Any?, position: Any?): Boolean = when (kind) {
        0 -> item is AddItem
        1 -> item is SelectablePresetItem
        2 -> item is ExternalPresetItem
        3 -> item is PredefinedPreset
        4 -> item is Preset
        else -> item is RequestItem
    }
}
