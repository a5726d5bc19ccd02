package app.camera

import android.text.format.DateUtils
import android.widget.TextView

/**
 * Callbacks by kind. Kind 5 (fn: the camera screen, arg: the record chip) gets the recording's
 * elapsed milliseconds each second and shows them on the chip as minutes and seconds.
 */
class CallbackDispatcher(private val kind: Int, private val fn: Any?, private val arg: Any? = null) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            5 -> {
                val chip = arg as TextView
                val text = DateUtils.formatElapsedTime((value as Long) / 1000L)
                chip.post { chip.text = text }
            }
        }
    }
}
