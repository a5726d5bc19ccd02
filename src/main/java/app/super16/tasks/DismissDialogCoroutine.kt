/*
 * Wraps a dialog so that a later dismiss call closes it.
 */
package app.super16.tasks

import android.app.Dialog

class DismissDialogCoroutine(val dialog: Dialog) {
    fun dismiss() {
        dialog.dismiss()
    }
}
