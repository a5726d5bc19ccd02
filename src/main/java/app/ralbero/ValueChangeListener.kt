package app.ralbero

import app.camera.CameraController2
import app.player.ValueListener

/**
 * Observers of camera values. Kind 5: a zoom ratio change re-applies the camera state.
 */
class ValueChangeListener(private val owner: Any, private val kind: Int) : ValueListener {
    override fun onChanged(value: Number) {
        if (kind == 5) {
            (owner as CameraController2).updateCameraState()
        }
    }
}
