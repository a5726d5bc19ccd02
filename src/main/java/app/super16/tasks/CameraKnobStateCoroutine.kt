/*
 * Updates the camera screen's gain controls each time a new AeMode is collected. Each of the three
 * ordinals sets the gain icon, shows or hides the gain knob, and picks a message id that is
 * decoded and shown once the branch ends. Only ordinal 2 makes the knob visible. Ordinals 0 and 1
 * hide it and differ only in icon and message.
 */
package app.super16.tasks

import androidx.datastore.preferences.protobuf.h0_2
import app.camera.AeMode
import app.strings.StringTable
import com.pelnemex.super16.ui.Super16CameraActivity

class CameraKnobStateCoroutine(
    val activity: Super16CameraActivity
) : suspend (AeMode) -> Unit {
    override suspend fun invoke(mode: AeMode) {
        val table = StringTable.table
        val messageId: Long
        when (mode.ordinal) {
            0 -> {
                val logTag = Super16CameraActivity.TAG
                activity.binding.imageGain.setImageResource(2131231274)
                h0_2.hide(activity.binding.knobGain)
                messageId = -64776842517037L
            }
            1 -> {
                val logTag = Super16CameraActivity.TAG
                activity.binding.imageGain.setImageResource(2131231273)
                h0_2.hide(activity.binding.knobGain)
                messageId = -64897101601325L
            }
            2 -> {
                val logTag = Super16CameraActivity.TAG
                activity.binding.imageGain.setImageResource(2131231273)
                h0_2.show(activity.binding.knobGain)
                messageId = -65008770751021L
            }
            else -> throw NoWhenBranchMatchedException()
        }
        activity.showMessage(StringTable.decode(messageId, table))
    }
}
