/*
 * Writes one preference update through PrefsEditor2 when the dialog closes. It writes
 * InteractedUpdate(10) if the shared flag was set by the time of dismissal, and otherwise
 * DismissedUpdate with this listener's mode and 3.
 */
package app.super16.tasks

import android.content.DialogInterface
import app.camera.DismissedUpdate
import app.camera.InteractedUpdate
import app.resolution.PrefsEditor2
import kotlin.jvm.internal.Ref

class InteractionDismissListener(
    val hasUserInteraction: Ref.BooleanRef,
    val mode: Int
) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        PrefsEditor2.instance.edit(
            if (hasUserInteraction.element) {
                InteractedUpdate(10)
            } else {
                DismissedUpdate(mode, 3)
            }
        )
    }
}
