/*
 * Reopens the controller's camera at most once when its id becomes available again while the
 * controller is unconfigured, marked closed and holding no device. Unavailability is only passed
 * on to the base callback.
 */
package app.camera

import android.hardware.camera2.CameraManager
import app.player.AnalyticsLogger
import app.strings.StringTable

class CameraAvailabilityListener(private val controller: CameraController) : CameraManager.AvailabilityCallback() {
    override fun onCameraAvailable(id: String) {
        val strings = StringTable.strings
        super.onCameraAvailable(id)
        val matchesCamera: Boolean = !controller.configured && id == controller.cameraId
        if (matchesCamera) {
            // Reopen the camera once if it became available again after being closed.
            if (controller.cameraDevice == null && controller.closed) {
                // The retry counter is shared with CameraShutdownTask, whose fallback path runs
                // only while it is still 0, so this reopen also ends that path.
                if (controller.retryCount < 1) {
                    AnalyticsLogger.logEvent(StringTable.decode(-210642521823789L, strings))
                    controller.retryCount = controller.retryCount + 1
                    controller.openCamera(id)
                }
            }
        }
    }

    override fun onCameraUnavailable(id: String) {
        super.onCameraUnavailable(id)
    }
}
