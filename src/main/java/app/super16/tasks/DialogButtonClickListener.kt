/*
 * Handles a dialog button click: for any mode it runs the callback first and dismisses the dialog
 * afterwards, so the callback runs while the dialog is still open.
 */
package app.super16.tasks

import android.app.Dialog
import android.view.View

class DialogButtonClickListener(
    val callback: Function0<Unit>,
    val dialog: Dialog,
    val mode: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            // negative button
            0 -> {
                callback.invoke()
                dialog.dismiss()
            }

            // positive button
            else -> {
                callback.invoke()
                dialog.dismiss()
            }
        }
    }
}
