/*
 * Handles the boolean results of an external-preset import, with the step chosen by kind. Kind 0
 * receives whether to go on and, if so, launches PresetItemSaver with a new kind 1 instance as its
 * callback. That instance reports success or failure by toast and ends the wait state. Any kind
 * other than 0 acts as the result step.
 */
package app.ralbero

import android.widget.Toast
import androidx.lifecycle.viewModelScope
import app.filter.UnaryFunction
import app.player.AnalyticsLogger
import app.presets.LoadState2
import app.presets.PresetItemSaver
import com.pelnemex.super16.presets.ExternalPresetItem
import kotlinx.coroutines.launch
import app.strings.StringTable

class PresetConfirmCallback(
    val fragment: ListFragment,
    val item: ExternalPresetItem,
    val kind: Int
) : UnaryFunction {

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                // The value must be a Boolean in both steps; any other type throws
                // ClassCastException.
                val shouldPrompt = value as Boolean
                // When false, nothing is launched and loadState is reset to IDLE here.
                if (shouldPrompt) {
                    AnalyticsLogger.logEvent(StringTable.decode(-827799257487917L, StringTable.table))

                    // This chained kind 1 instance is what later receives the save outcome and
                    // resets loadState, so the wait state stays on until then.
                    val nextCallback = PresetConfirmCallback(fragment, item, 1)
                    val viewModel = fragment.viewModel

                    viewModel.viewModelScope.launch(
                        block = PresetItemSaver(null, viewModel, item, nextCallback)
                    )
                } else {
                    fragment.viewModel.loadState.value = LoadState2.IDLE
                }
            }

            else -> {
                val importSucceeded = value as Boolean
                if (!importSucceeded) {
                    Toast.makeText(
                        fragment.context,
                        StringTable.decode(-827352580889133L, StringTable.table),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    // On success the preset is handed to the fragment before the toast is shown.
                    fragment.onPresetSelected(item.preset)
                    Toast.makeText(
                        fragment.context,
                        StringTable.decode(-827588804090413L, StringTable.table),
                        Toast.LENGTH_SHORT
                    ).show()
                }

                // Runs after either toast, so the wait state ends whether the import succeeded or
                // not.
                fragment.viewModel.loadState.value = LoadState2.IDLE
            }
        }
    }
}
