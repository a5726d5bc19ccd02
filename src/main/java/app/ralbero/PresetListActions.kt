/*
 * Dispatches events from the preset list fragment, with the action chosen by kind. Each kind casts
 * its argument to the type it expects and gives haptic feedback first when AppUtils.isInitialized
 * is false and the root view exists. Some kinds call the fragment directly, others launch launcher
 * blocks in viewModelScope, and kind 5 rebuilds the latest emitted list. Kind 3 chains into
 * PresetConfirmCallback, which later ends the wait state it sets. Every call returns Unit.
 */
package app.ralbero

import androidx.lifecycle.viewModelScope
import app.collect.DiffItem
import app.filter.UnaryFunction
import app.player.AnalyticsLogger
import app.presets.ExternalPresetLauncher
import app.presets.LoadState2
import app.presets.PresetOverwriteLauncher
import app.presets.PresetSaveLauncher
import app.super16.tasks.AppUtils
import com.pelnemex.super16.presets.ExternalPresetItem
import com.pelnemex.super16.presets.Preset
import com.pelnemex.super16.presets.SelectablePresetItem
import java.io.File
import kotlinx.coroutines.launch
import app.strings.StringTable

class PresetListActions(
    val fragment: ListFragment,
    val kind: Int
) : UnaryFunction {

    override fun invoke(value: Any?): Any? {
        // The caller must pass the argument type its kind casts to; a mismatch throws
        // ClassCastException.
        when (kind) {
            0 -> {
                val preset = value as Preset
                val view = fragment.binding.root

                if (!AppUtils.isInitialized && view != null) {
                    view.performHapticFeedback(0, 2)
                }

                val viewModel = fragment.viewModel

                // Only deletable presets start the save launcher, but the analytics event below is
                // logged either way.
                if (preset.isDeletable) {
                    viewModel.viewModelScope.launch(
                        block = PresetSaveLauncher(null, viewModel, preset)
                    )
                }

                AnalyticsLogger.logEvent(StringTable.decode(-826351853509165L, StringTable.table))
            }

            1 -> {
                val file = value as File
                val view = fragment.binding.root

                if (!AppUtils.isInitialized && view != null) {
                    view.performHapticFeedback(3, 2)
                }

                // The file goes straight to the fragment; no launcher or wait state is involved
                // here.
                fragment.onFileImported(file)

                AnalyticsLogger.logEvent(StringTable.decode(-827107767753261L, StringTable.table))
            }

            2 -> {
                val preset = value as Preset
                val view = fragment.binding.root

                if (!AppUtils.isInitialized && view != null) {
                    view.performHapticFeedback(4, 2)
                }

                // Same action as the else branch, which also passes the preset to
                // onPresetSelected.
                fragment.onPresetSelected(preset)
            }

            3 -> {
                val item = value as ExternalPresetItem
                val view = fragment.binding.root

                if (!AppUtils.isInitialized && view != null) {
                    view.performHapticFeedback(3, 2)
                }

                // The wait state is set before launching. PresetConfirmCallback resets it to IDLE
                // in its kind 1 step, and in kind 0 when the save does not go ahead.
                fragment.viewModel.loadState.value = LoadState2.WAIT.apply {
                    message = StringTable.decode(-828009710885421L, StringTable.table)
                }

                val viewModel = fragment.viewModel
                val preset = item.preset
                // This kind 0 callback gets the launcher's boolean and decides whether the save
                // step follows.
                val callback = PresetConfirmCallback(fragment, item, 0)

                viewModel.viewModelScope.launch(
                    block = PresetOverwriteLauncher(null, true, viewModel, preset, callback)
                )
            }

            4 -> {
                val item = value as ExternalPresetItem
                val view = fragment.binding.root

                if (!AppUtils.isInitialized && view != null) {
                    view.performHapticFeedback(3, 2)
                }

                // The event is logged before the launch, so it is recorded even if the launched
                // work fails.
                AnalyticsLogger.logEvent(StringTable.decode(-828129969969709L, StringTable.table))

                val viewModel = fragment.viewModel

                viewModel.viewModelScope.launch(
                    block = ExternalPresetLauncher(null, viewModel, item)
                )
            }

            5 -> {
                val item = value as SelectablePresetItem
                val view = fragment.binding.root

                if (!AppUtils.isInitialized && view != null) {
                    view.performHapticFeedback(3, 2)
                }

                val viewModel = fragment.viewModel
                val state = viewModel.events
                // Reads the first replayed value; if events has replayed nothing yet, indexing
                // throws, so a list must already have been emitted.
                val items = state.replayCache[0] as Iterable<*>

                // Toggle selected flag for the corresponding item
                val updatedList = items.map { elem ->
                    var newElem = elem as DiffItem
                    // Items match by preset equality, so if two entries hold equal presets, both
                    // are toggled.
                    if (newElem is SelectablePresetItem &&
                        newElem.preset == item.preset
                    ) {
                        // copy changes only the selected flag and keeps the item's other fields.
                        newElem = newElem.copy(selected = !newElem.selected)
                    }
                    newElem
                }

                // map builds a new list, so the replayed list is not changed; collectors receive
                // the rebuilt one.
                state.tryEmit(updatedList)
            }

            6 -> {
                val preset = value as Preset
                val view = fragment.binding.root

                if (!AppUtils.isInitialized && view != null) {
                    view.performHapticFeedback(3, 2)
                }

                val viewModel = fragment.viewModel

                // Unlike kind 3, this passes false and no callback, so no wait state is set and
                // nothing follows the launch.
                viewModel.viewModelScope.launch(
                    block = PresetOverwriteLauncher(null, false, viewModel, preset, null)
                )

                AnalyticsLogger.logEvent(StringTable.decode(-826643911285293L, StringTable.table))
            }

            else -> {
                val preset = value as Preset
                val view = fragment.binding.root

                if (!AppUtils.isInitialized && view != null) {
                    view.performHapticFeedback(4, 2)
                }

                fragment.onPresetSelected(preset)
            }
        }
        // The result carries no data, whichever kind ran.
        return Unit
    }
}
