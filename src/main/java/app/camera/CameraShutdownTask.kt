/*
 * Runs camera teardown and recovery steps against a shared CameraController, chosen by kind. Kind
 * 0 stops and closes the capture session and then the device. Kind 1 tries the first remaining
 * fallback camera id. Kind 2 runs the controller callback and stops its thread. Any other kind
 * signals cameraScope that a device is pending. Each step reads and writes the controller's fields
 * directly.
 */
package app.camera

import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.strings.StringTable

internal class CameraShutdownTask(private val controller: CameraController, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            // The session and the device are closed in separate try blocks, so a failure while
            // closing the session still lets the device close; exceptions are recorded, not
            // rethrown.
            0 -> {
                try {
                    val cameraSession = controller.session
                    if (cameraSession != null) {
                        cameraSession.stopRepeating()
                    }
                    val cameraSession2 = controller.session
                    if (cameraSession2 != null) {
                        cameraSession2.close()
                    }
                } catch (e2: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(e2)
                }
                try {
                    val cameraDevice = controller.cameraDevice
                    if (cameraDevice != null) {
                        cameraDevice.close()
                    }
                } catch (e3: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(e3)
                }
                // Both references are cleared even when a close threw, so the controller
                // afterwards holds no session and no device.
                controller.cameraDevice = null
                controller.session = null
            }
            1 -> {
                // On the first attempt, retry with the next fallback camera id.
                if (controller.retryCount == 0) {
                    val lens: CameraLens? = controller.cameraInfo
                    val cameraIds = if (lens != null) lens.fallbackCameraIDs else null
                    val idToTry = if (cameraIds != null) cameraIds.firstOrNull() else null
                    // The id is removed before opening, so a later pass takes the next one: with
                    // fallback ids "1" and "2", this opens "1" and leaves only "2". The retry
                    // counter is not changed here.
                    if (idToTry != null) {
                        val osCameraInfo2: CameraLens? = controller.cameraInfo
                        if (osCameraInfo2 != null) {
                            val set: LinkedHashSet<String>? = osCameraInfo2.fallbackCameraIDs
                            if (set != null) {
                                set.remove(idToTry)
                            }
                        }
                        controller.openCamera(idToTry)
                    }
                }
            }
            2 -> {
                val callb = controller.callback
                // With a null callback nothing happens, and the thread is left running. Otherwise
                // the callback runs first, then quitSafely and interrupt are called, and the field
                // is cleared last.
                if (callb != null) {
                    callb.invoke()
                    val thread = controller.thread
                    if (thread != null) {
                        thread.quitSafely()
                    }
                    val thread2 = controller.thread
                    if (thread2 != null) {
                        thread2.interrupt()
                    }
                    controller.thread = null
                }
            }
            else -> {
                val strings = StringTable.strings
                // Does nothing without an open device. The activity reset and storage check run
                // only when stopRequested is false.
                if (controller.cameraDevice != null) {
                    if (!controller.stopRequested.get()) {
                        // Throws if helper is null or is not the camera activity.
                        val activity = controller.helper!! as CameraCallback
                        activity.cameraHandler.reset()
                        activity.checkStorageState()
                        StringTable.decode(-131009533188653L, strings)
                        StringTable.decode(-131039597959725L, strings)
                    }
                    // pending is set before the signal so whatever receives it sees the flag.
                    // trySend does not suspend.
                    controller.pending = true
                    controller.cameraScope.trySend(Unit)
                }
            }
        }
    }
}
