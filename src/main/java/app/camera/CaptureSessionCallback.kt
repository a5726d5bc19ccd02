/*
 * Receives the capture session's configuration result for the controller. On success it stores the
 * session and posts shutdown task 3 to callbackHandler. On failure it closes the camera device and
 * clears the stored reference.
 */
package app.camera

import android.hardware.camera2.CameraCaptureSession
import app.strings.StringTable

class CaptureSessionCallback(val controller: CameraController) : CameraCaptureSession.StateCallback() {

    override fun onConfigureFailed(session: CameraCaptureSession) {
        val _keys = StringTable.keys
        val localController = controller
        if (localController.listener != null) {
            StringTable.decode(-213442840500781L, _keys)
            StringTable.decode(-131129792272941L, _keys)
        }
        val device = localController.cameraDevice
        device?.let {
            // Closing the device and nulling the field stop later code from using a device whose
            // session could not be configured.
            it.close()
            localController.cameraDevice = null
        }
    }

    override fun onConfigured(session: CameraCaptureSession) {
        val localController = controller
        localController.session = session
        val handler = localController.callbackHandler
        handler?.post(CameraShutdownTask(localController, 3))
    }
}
