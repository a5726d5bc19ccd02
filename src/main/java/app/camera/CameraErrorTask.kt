/*
 * Records a camera device error with Crashlytics, then closes the device and leaves the controller
 * with no device and marked closed; CameraThreadTask kind 4 refuses to open while a device is
 * still set.
 */
package app.camera

import android.hardware.camera2.CameraDevice
import app.strings.StringTable
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Reports a camera device error (CameraTask's mode 0); intArg carries the error code passed to
 * onError.
 */
class CameraErrorTask(
    val intArg: Int,
    val callback: CameraDeviceCallback,
    val device: CameraDevice,
    val controller: CameraController,
) : Runnable {

    override fun run() {
        val _keys = StringTable.keys
        val controller = controller
        val cameraDevice = device
        val statusCode = intArg
        val crashlytics = FirebaseCrashlytics.getInstance()
        // The message is a decoded table entry with the numeric error code appended, so code 4
        // ends it in 4.
        val errorCode = StringTable.decode(-213202322332205L, _keys) + statusCode
        val exception = Throwable(errorCode)
        crashlytics.recordException(exception)
        cameraDevice.close()
        controller.cameraDevice = null
        controller.closed = true
    }
}
