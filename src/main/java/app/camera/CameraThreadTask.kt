/*
 * Runs the controller's camera-thread steps chosen by kind: 3 stops and closes the session and
 * device, 4 opens the camera id in payload, and any other kind cleans up after the device closed
 * and posts a shutdown task.
 */
package app.camera

import app.strings.StringTable
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * The controller's steps on its camera thread, chosen by kind: 3 closes, 4 opens the camera id in
 * payload, 5 finishes after the device closed (payload is the device callback).
 */
class CameraThreadTask(
    val kind: Int,
    val target: Any?,
    val payload: Any?,
) : Runnable {

    override fun run() {
        when (kind) {
            3 -> {
                val self = target as CameraController
                val callback = payload as () -> Unit
                try {
                    self.session?.stopRepeating()
                } catch (e: IllegalStateException) {
                    // When stopping fails, the failure is reported, the payload callback runs and
                    // the camera thread is quit and dropped; the session and device below are
                    // still closed and cleared.
                    e.printStackTrace()
                    FirebaseCrashlytics.getInstance().recordException(e)
                    callback()
                    self.thread?.quitSafely()
                    self.thread?.interrupt()
                    self.thread = null
                }
                self.session?.close()
                self.cameraDevice?.close()
                self.cameraDevice = null
                self.session = null
            }
            4 -> {
                val work = StringTable.table
                val self = target as CameraController
                val cameraId = payload as String
                try {
                    // Opening while a device is still held throws, and the catch only reports it,
                    // so the open is skipped and cameraId keeps its old value.
                    if (self.cameraDevice != null) {
                        throw IllegalStateException(StringTable.decode(-214400618207789L, work))
                    }
                    self.manager?.openCamera(cameraId, self.deviceCallback, self.handler)
                    self.cameraId = cameraId
                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
            else -> {
                val self = target as CameraController
                self.openLock.open()
                self.cameraDevice = null
                self.pendingRelease.complete(Unit)
                // Without a callback handler no shutdown task is posted, though the open lock and
                // pendingRelease have already been released.
                val handler = self.callbackHandler ?: return
                handler.post(CameraShutdownTask(self, 2))
            }
        }
    }
}
