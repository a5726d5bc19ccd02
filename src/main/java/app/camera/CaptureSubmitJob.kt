package app.camera

import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CaptureRequest
import kotlinx.coroutines.CoroutineScope

/**
 * Sets the built request as the session's repeating request; results go to the callback on the
 * controller's camera thread. Does nothing before a session is configured.
 */
internal class CaptureSubmitJob(
    private val controller: CameraController,
    private val request: CaptureRequest,
    private val callback: CameraCaptureSession.CaptureCallback
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        controller.session?.setRepeatingRequest(request, callback, controller.handler)
    }
}
