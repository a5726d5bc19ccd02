package app.entry

import android.os.Handler
import app.input.ChoiceCallback
import app.resolution.EntryChoiceModule
import app.resolution.SettingsPopup
import com.pelnemex.super16.widget.MaterialChoicePreferenceManual
import scale.UiScale

/**
 * The UI-scale row's pick (EntryChoiceModule): handed on to the row's own callback, which saves it,
 * then, on the popup's handler, the scale read from the picked entry ("Name - 1.2X") goes to the
 * popup's listener, which rescales the open screen (the app's kind 17 of
 * app/ui/handlers/TaskRunnable, a merged class that stays out of the build).
 */
class EntryCallback(
    val callback: ChoiceCallback?,
    val preference: MaterialChoicePreferenceManual,
    val module: EntryChoiceModule,
    val handler: Handler,
    val popup: SettingsPopup,
) : ChoiceCallback {
    override fun onChoice(value: String) {
        callback?.onChoice(value)
        handler.post { popup.listener.onScaleChanged(UiScale.parse(module.context, value)) }
    }
}
