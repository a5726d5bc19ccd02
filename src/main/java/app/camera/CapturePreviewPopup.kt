package app.camera

import android.app.Activity

/**
 * The frame-rate picker (ViewClickListener kind 2): the camera's fixed rates as "NNfps"; a pick asks
 * the camera for that rate (fpsLimit, which the preview request reads).
 */
@Suppress("UNUSED_PARAMETER")
class CapturePreviewPopup(activity: Activity, fullscreen: Boolean, controller: CameraController2) : OptionListPopup(activity) {
    init {
        val rates = controller.getAvailableFpsList()
        setOptions(rates.map { it.toString() + "fps" }) { index ->
            controller.fpsLimit.setValue(rates[index])
            controller.updateCameraState()
        }
    }
}
