/*
 * Provides zero-argument actions for the list screen, with the action chosen by kind. Kind 0
 * builds and returns a ListItemAdapter for the preset list. Kind 1 and the fallback give haptic
 * feedback, log an event and launch view-model work. Kind 2 notifies the fragment that presets
 * changed. The fallback passes a kind 2 instance to LaunchFilterAction, so kind 2 serves as its
 * follow-up.
 */
package app.ralbero

import androidx.lifecycle.viewModelScope
import app.player.AnalyticsLogger
import app.presets.LaunchFilterAction
import app.presets.SyncLauncher
import app.super16.tasks.AppUtils
import kotlinx.coroutines.launch
import app.strings.StringTable

class ScreenActions(
    val fragment: ListFragment,
    val kind: Int
) : () -> Any? {
    /**
     * Only kind 0 returns a useful value; every other kind yields Unit.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> run {
            val binding = fragment.binding
            ListItemAdapter(fragment, binding.presetList)
        }

        1 -> run {
            val binding = fragment.binding.root
            if (!AppUtils.isInitialized && binding != null) {
                binding.performHapticFeedback(3, 2)
            }
            AnalyticsLogger.logEvent(StringTable.decode(-828250229053997L, StringTable.table))
            val viewModel = fragment.viewModel
            viewModel.viewModelScope.launch(
                block = SyncLauncher(null, viewModel)
            )
            Unit
        }

        2 -> run {
            fragment.onPresetsChanged()
            AnalyticsLogger.logEvent(StringTable.decode(-826751285467693L, StringTable.table))
            Unit
        }

        else -> run {
            val binding = fragment.binding.root
            if (!AppUtils.isInitialized && binding != null) {
                binding.performHapticFeedback(3, 2)
            }
            AnalyticsLogger.logEvent(StringTable.decode(-826867249584685L, StringTable.table))
            val viewModel = fragment.viewModel
            // This instance is handed to the launcher rather than invoked here, so
            // onPresetsChanged runs only when LaunchFilterAction calls it.
            val callback = ScreenActions(fragment, 2)
            viewModel.viewModelScope.launch(
                block = LaunchFilterAction(null, viewModel, callback)
            )
            Unit
        }
    }
}
