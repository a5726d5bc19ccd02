/*
 * Runnable that opens the activity's camera in the stored FrameMode and then clears
 * isCameraRestarting. Both caseId branches do exactly the same thing.
 */
package app.super16.tasks

import com.pelnemex.super16.FrameMode
import com.pelnemex.super16.ui.Super16CameraActivity
import kotlin.jvm.internal.Ref

/**
 * activity.openCamera(mode)
 */
class CameraModeTask(val activity: Super16CameraActivity, val mode: FrameMode, val result: Ref.ObjectRef<String>, val caseId: Int) : Runnable {

    override fun run() {
        when (this.caseId) {
            0 -> {
                val activity = this.activity
                val mode = this.mode
                val result = this.result

                val tag = Super16CameraActivity.TAG
                val value = result.element
                // The flag is reset only after openCamera has been called, so anything checking
                // isCameraRestarting sees true until then.
                activity.openCamera(mode)
                activity.isCameraRestarting = false
            }
            else -> {
                val activity = this.activity
                val mode = this.mode
                val result = this.result

                val tag = Super16CameraActivity.TAG
                val value = result.element
                activity.openCamera(mode)
                activity.isCameraRestarting = false
            }
        }
    }
}
