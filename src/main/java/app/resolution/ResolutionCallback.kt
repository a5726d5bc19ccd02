package app.resolution

import android.app.Activity
import android.os.Handler
import android.widget.TextView
import androidx.datastore.preferences.protobuf.h0_2
import app.input.ChoiceCallback
import app.player.RenderScriptHolder
import com.pelnemex.super16.widget.MaterialChoicePreferenceManual
import com.yarolegovich.mp.MaterialSwitchPreference

/**
 * The resolution row's pick (ResolutionChoiceModule): handed on to the row's own callback, which
 * saves it under prefResolution; then, on the popup's handler, the note under the row (label) shows
 * or hides by the rule the popup applies when it opens: shown for the two large entries (2160,
 * 4320), and for 1080 when RenderScript is up.
 */
class ResolutionCallback(
    val callback: ChoiceCallback?,
    val preference: MaterialChoicePreferenceManual,
    val activity: Activity,
    val label: TextView,
    val soundPreference: MaterialSwitchPreference,
    val handler: Handler,
    val popup: SettingsPopup,
) : ChoiceCallback {
    override fun onChoice(value: String) {
        callback?.onChoice(value)
        handler.post {
            val large = listOf(activity.getString(2131952191), activity.getString(2131952193))
            if (large.contains(value) ||
                (RenderScriptHolder.initialized.get() && value == activity.getString(2131952189))
            ) {
                h0_2.show(label)
            } else {
                h0_2.hide(label)
            }
        }
    }
}
