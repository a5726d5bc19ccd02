/*
 * Fades up to two hidable cards back in when a dialog is dismissed, with action deciding null
 * handling. Code 0 skips null cards. Code 1 requires the first and skips a null second. Any other
 * code requires both, and a null first card throws before anything fades.
 */
package app.super16.tasks

import android.content.DialogInterface
import com.pelnemex.super16.widget.HidableCard

class HidableCardDismissListener(
    val first: HidableCard?,
    val second: HidableCard?,
    val action: Int
) :
    DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface?) {
        (when (action) {
            1 -> with(first!!) {
                fadeIn()
                second?.fadeIn()
            }
            0 -> {
                first?.fadeIn()
                second?.fadeIn()
            }
            else -> {
                first!!
                second!!
                first.fadeIn()
                second.fadeIn()
            }
        })
    }
}
