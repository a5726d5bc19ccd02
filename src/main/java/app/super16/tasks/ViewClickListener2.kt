/*
 * Forwards every click to the popup's onDisplay(true); both branches do the same, so position
 * changes nothing.
 */
package app.super16.tasks

import android.view.View

class ViewClickListener2(
    val target: CameraPopup,
    val position: Int,
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (position) {
            0 -> {
                target.onDisplay(true)
            }
            else -> {
                target.onDisplay(true)
            }
        }
    }
}
