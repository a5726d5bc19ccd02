/*
 * Reacts to value changes from an IntObservable. It edits preferences, then posts a playback speed
 * derived from the source to the player's handler. Finally it asks the owner to update the camera
 * state.
 */
package app.camera

import app.player.IntObservable
import app.player.PlaybackSpeedTask
import app.player.PlayerController
import app.player.ValueListener
import app.resolution.PrefsEditor
import app.prefs.PrefsChange as CallbackAdapter

class FrameCountListener(val source: IntObservable, val owner: CameraController2) : ValueListener {

    override fun onChanged(number: Number) {
        update(number.toInt())
    }

    private fun update(value: Int) {
        val source = this.source
        val owner = this.owner
        PrefsEditor.edit(CallbackAdapter(source, 1))
        val intObservable = source
        val bits = intObservable.bits
        val getValue = bits.get()
        // The speed is the source's bits value divided by 24: 48 gives 2.0 and 12 gives 0.5.
        val speed = getValue.toFloat() / 24.0f
        val key = PlayerController.sessionId
        val action = PlaybackSpeedTask(speed, key, 0)
        val handler = PlayerController.handler
        handler.post(action)
        owner.updateCameraState()
    }
}
