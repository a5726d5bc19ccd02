/*
 * Turns a frame interval in nanoseconds into a rate and writes it to the knobPitch value, also
 * showing it as a message while that knob is visible.
 */
package app.super16.tasks

import android.view.View
import com.bumptech.glide.d_2
import com.pelnemex.super16.ui.Super16CameraActivity
import i6.a_2

class FrameIntervalLabel(
    private val activity: Super16CameraActivity
) {

    fun update(frameIntervalNs: Long) {
        // A zero interval would make the rate infinite.
        if (frameIntervalNs == 0L) return
        // nanoseconds to seconds, shown as its reciprocal
        val fps = 1.0f / (frameIntervalNs / 1000.0f / 1000.0f / 1000.0f)
        activity.binding.knobPitch.value = a_2.b(-4973717887533L, a_2.a) + d_2.formatDecimals(fps, 0) + "s"
        activity.binding.apply {
            if (knobPitch.visibility == View.VISIBLE) {
                activity.showMessage(a_2.b(-5038142396973L, a_2.a) + d_2.formatDecimals(fps, 0) + "s")
            }
        }
    }
}
