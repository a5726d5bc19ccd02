package app.resolution

import android.os.Handler
import android.view.View
import com.yarolegovich.mp.AbsMaterialPreference

/**
 * The settings popup's rows that the open screen applies at once (rows hidden on the first run are
 * among them). A change or click of the row is handed, on the popup's handler, to the popup's
 * listener: kind 0 (track row) re-applies the frame mode, 2 (grain switch) the orientation lock, 3
 * (icon row) opens the pro pager; kinds 1 (inlay row) and 4 (sound switch) have nothing to apply at
 * once (onCancelSubscribe, empty on both screens). Both screens' listeners have these calls and
 * this is the one popup listener that holds the popup; which row makes which call is a judgement.
 */
class SettingsClickListener(private val handler: Handler, private val popup: SettingsPopup, private val kind: Int) :
    AbsMaterialPreference.Listener<Any?>, View.OnClickListener {

    override fun onValueChanged(value: Any?) = apply()

    override fun onClick(v: View?) = apply()

    private fun apply() {
        val listener = popup.listener
        handler.post {
            when (kind) {
                0 -> listener.onResetFrameMode()
                2 -> listener.onUnlockOrientation()
                3 -> listener.onShowExport()
                else -> listener.onCancelSubscribe()
            }
        }
    }
}
