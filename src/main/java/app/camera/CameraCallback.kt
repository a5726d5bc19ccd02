package app.camera

/**
 * Listener and helper of a CameraController; the camera activity implements it.
 */
interface CameraCallback {
    /** The lens and request state that goes with the controller. */
    val cameraHandler: CameraController2

    /** Runs once the first capture session of a controller is configured. */
    fun checkStorageState()
}

typealias ActivityRef = CameraController
