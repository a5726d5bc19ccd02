package app.resolution

import app.input.ChoiceCallback
import com.pelnemex.super16.widget.MaterialChoicePreferenceManual

/**
 * A mode row's pick (mode 0 the bitrate row, 1 the codec row, 2 the microphone row; ModeChoiceModule):
 * handed on to the row's own callback, which saves it. The resolution row it is given is kept for the popup.
 */
class ModeCallback(
    val callback: ChoiceCallback?,
    val resolutionPreference: MaterialChoicePreferenceManual,
    val mode: Int,
) : ChoiceCallback {
    override fun onChoice(value: String) {
        callback?.onChoice(value)
    }
}
