package app.camera

import android.app.Activity
import android.view.View

/**
 * The lens picker (CameraClickListener, while a lens is marked unstable): one row a lens; a pick makes
 * it the current lens and hands it to onPick, which reopens the camera.
 */
@Suppress("UNUSED_PARAMETER")
class FilterPickerPopup(activity: Activity, fullscreen: Boolean, controller: CameraController2, onPick: (Any?) -> Any?) :
    OptionListPopup(activity) {
    init {
        val lenses = controller.availabilityCallback.toList()
        setOptions(lenses.map { it.type.name }) { index ->
            controller.currentLens = lenses[index]
            onPick(lenses[index])
        }
    }

    fun show(anchor: View) = showPopupWindow(anchor)
}
