/*
 * Reflects the current StabilizationMode on the camera screen. The info button gets one icon for
 * OFF and another for every other mode. The textFourth label is visible only when the mode is not
 * OFF and shows the mode's ordinal. A decoded prefix followed by the mode's label is shown as a
 * message.
 */
package app.super16.tasks

import android.view.View
import app.camera.StabilizationMode
import app.strings.StringTable
import com.pelnemex.super16.ui.Super16CameraActivity
import com.pelnemex.super16.ui.infoButton

class CameraOverlayCoroutine(
    val activity: Super16CameraActivity
) : suspend (StabilizationMode) -> Unit {
    override suspend fun invoke(mode: StabilizationMode) {
        val logTag = Super16CameraActivity.TAG
        activity.binding.infoButton.setImageResource(
            when (mode == StabilizationMode.OFF) {
                true -> {
                    2131231281
                } else -> {
                    2131231282
                } })
        val table = StringTable.table
        activity.binding.textFourth.visibility = when (mode != StabilizationMode.OFF) {
            true -> {
                View.VISIBLE
            }
            else -> {
                View.GONE
            } }
        // For OFF the ordinal is still written, but the label stays hidden.
        activity.binding.textFourth.text = mode.ordinal.toString()
        activity.showMessage(
            StringTable.decode(
                -26860871227949L,
                table
            )
                    + mode.label
        )
    }
}
