/*
 * Suspends until the controller's surfaces are available, then creates a capture session on the
 * open device. On API 28 and above it passes a SessionConfiguration with the single-thread
 * executor. Older versions use the surface-list overload with the handler. Any exception goes to
 * CodeUtils.reportException and is not rethrown.
 */
package app.camera

import android.hardware.camera2.params.OutputConfiguration
import android.hardware.camera2.params.SessionConfiguration
import android.os.Build
import app.util.CodeUtils
import kotlinx.coroutines.CoroutineScope

class CaptureSessionSetup(private val controller: CameraController) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val surfaces = controller.surfaces.await()
        // The surfaces may arrive after the device has closed. Every device callback except
        // onOpened clears opened, so no session is created then.
        if (!controller.opened) return
        try {
            val sdkVersion = Build.VERSION.SDK_INT
            if (sdkVersion >= 28) {
                val device = controller.cameraDevice
                device?.let {
                    val configs = surfaces.map { surface -> OutputConfiguration(surface) }
                    // A null executor throws here, and the catch below reports it instead of
                    // letting it escape.
                    val executor = controller.executor!!
                    val callback = controller.sessionCallback
                    val sessionConfig = SessionConfiguration(SessionConfiguration.SESSION_REGULAR, configs, executor, callback)
                    it.createCaptureSession(sessionConfig)
                }
            } else {
                val device = controller.cameraDevice
                if (device != null) {
                    val outputs = surfaces
                    val callback = controller.sessionCallback
                    val handler = controller.handler
                    device.createCaptureSession(outputs, callback, handler)
                }
            }
        } catch (e: Exception) {
            CodeUtils.reportException(e, e)
        }
    }
}
