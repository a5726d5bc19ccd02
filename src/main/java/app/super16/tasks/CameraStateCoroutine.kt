/*
 * Keeps the exposure controls in step with the collected AeMode. By ordinal it sets the gallery
 * button's icon, shows or hides the tone and pitch knobs together, and selects a message id that
 * is decoded and shown after the branch. Ordinal 2 is the only case that reveals the knobs, while
 * 0 and 1 hide them and use different icons and messages. It follows the same pattern as
 * CameraKnobStateCoroutine, which reacts to the same enum on the gain controls.
 */
package app.super16.tasks

import androidx.datastore.preferences.protobuf.h0_2
import app.camera.AeMode
import app.strings.StringTable
import com.pelnemex.super16.ui.Super16CameraActivity
import com.pelnemex.super16.ui.galleryButton

/**
 * Handles AeMode changes. It sets the exposure icon, applies k or s to the tone and pitch knobs,
 * then shows a message for the mode.
 */
class CameraStateCoroutine(
    val activity: Super16CameraActivity
) : suspend (AeMode) -> Unit {
    override suspend fun invoke(mode: AeMode) {
        val table = StringTable.table
        val messageId: Long
        when (mode.ordinal) {
            0 -> {
                val logTag = Super16CameraActivity.TAG
                activity.binding.galleryButton.setImageResource(2131231269)
                h0_2.hide(activity.binding.knobTone)
                h0_2.hide(activity.binding.knobPitch)
                messageId = -149993288636973L
            }

            1 -> {
                val logTag = Super16CameraActivity.TAG
                activity.binding.galleryButton.setImageResource(2131231268)
                h0_2.hide(activity.binding.knobTone)
                h0_2.hide(activity.binding.knobPitch)
                messageId = -150177972230701L
            }

            2 -> {
                val logTag = Super16CameraActivity.TAG
                activity.binding.galleryButton.setImageResource(2131231268)
                h0_2.show(activity.binding.knobTone)
                h0_2.show(activity.binding.knobPitch)
                messageId = -150354065889837L
            }

            else -> throw NoWhenBranchMatchedException()
        }
        activity.showMessage(StringTable.decode(messageId, table))
    }
}
