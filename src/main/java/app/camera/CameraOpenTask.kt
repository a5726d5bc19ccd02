/*
 * Applies one of two camera-open outcomes, picked by which constructor built the task, since both
 * take the same parameters in a different order. Kind 0 records a failure, closes the device and
 * leaves the controller marked closed with no device, the state CameraAvailabilityListener waits
 * for before reopening. Kind 1 stores the opened device and then launches CaptureSessionSetup on
 * dispatcherScope, so the setup finds the device already set.
 */
package app.camera

import android.hardware.camera2.CameraDevice
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.launch
import app.strings.StringTable

internal class CameraOpenTask private constructor(
    private val kind: Int,
    private val openCallback: CameraDeviceCallback,
    private val device: CameraDevice,
    private val controller: CameraController
) : Runnable {

    constructor(openCallback: CameraDeviceCallback, device: CameraDevice, controller: CameraController) :
        this(0, openCallback, device, controller)

    constructor(controller: CameraController, device: CameraDevice, openCallback: CameraDeviceCallback) :
        this(1, openCallback, device, controller)

    override fun run() {
        when (kind) {
            0 -> {
                val strings = StringTable.strings
                FirebaseCrashlytics.getInstance().recordException(Throwable(StringTable.decode(-212820070242861L, strings)))
                device.close()
                controller.cameraDevice = null
                controller.closed = true
            }
            else -> {
                controller.cameraDevice = device
                val task = CaptureSessionSetup(controller)
                controller.dispatcherScope.launch(block = task)
            }
        }
    }
}
