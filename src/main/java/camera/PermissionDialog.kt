package camera

import android.app.Activity
import androidx.appcompat.app.AlertDialog

/**
 * First-run explainer shown before the camera asks for its permissions. Continuing runs onAccept,
 * dismissing runs onDecline; cancelable decides whether back or an outside tap dismisses it.
 */
class PermissionDialog(
    val activity: Activity,
    val cancelable: Boolean,
    val onAccept: () -> Any?,
    val onDecline: () -> Any?,
) {
    fun show() {
        AlertDialog.Builder(activity)
            .setMessage(2131951725)
            .setCancelable(cancelable)
            .setPositiveButton(android.R.string.ok) { _, _ -> onAccept() }
            .setOnCancelListener { onDecline() }
            .show()
    }
}
