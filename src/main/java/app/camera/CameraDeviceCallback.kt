/*
 * Relays camera2 device state changes to the controller. Each callback first sets the opened or
 * closed flags on the calling thread. It then queues follow-up work on the controller's handler
 * thread. onError queues an error task at once and a shutdown task 300 ms later.
 */
package app.camera

import android.hardware.camera2.CameraDevice

class CameraDeviceCallback(val controller: CameraController) : CameraDevice.StateCallback() {

    override fun onClosed(camera: CameraDevice) {
        controller.opened = false
        val handler = controller.handler
        if (handler != null) {
            val runnable = CameraThreadTask(5, controller, this)
            handler.post(runnable)
        }
    }

    override fun onDisconnected(camera: CameraDevice) {
        controller.opened = false
        val handler = controller.handler
        if (handler != null) {
            val runnable = CameraOpenTask(this, camera, controller)
            handler.post(runnable)
        }
    }

    override fun onError(camera: CameraDevice, error: Int) {
        controller.opened = false
        val handler = controller.handler
        if (handler != null) {
            val runnable = CameraErrorTask(error, this, camera, controller)
            handler.post(runnable)
        }
        val handler2 = controller.handler
        if (handler2 != null) {
            val runnable2 = CameraShutdownTask(controller, 1)
            // Both tasks go to the same handler thread and this one is delayed, so it runs after
            // the error task posted above.
            handler2.postDelayed(runnable2, 300L)
        }
    }

    override fun onOpened(camera: CameraDevice) {
        // closed is cleared only here. opened is set before the open task is queued, so
        // CaptureSessionSetup's opened check passes from then on.
        controller.closed = false
        controller.opened = true
        val handler = controller.handler
        if (handler != null) {
            val runnable = CameraOpenTask(controller, camera, this)
            handler.post(runnable)
        }
    }
}
