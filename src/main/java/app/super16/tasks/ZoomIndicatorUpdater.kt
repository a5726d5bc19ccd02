package app.super16.tasks

import android.view.View
import com.pelnemex.super16.ui.Super16CameraActivity
import strings.StringVault

/**
 * Shows the given value on the tone knob and, while the knob is visible,
 * as a message.
 */
class ZoomIndicatorUpdater(
    private val activity: Super16CameraActivity
) {
    /**
     * The knob is always updated. The message is shown only while the knob is visible and ends
     * with the number, e.g. 50 gives a text ending in "50".
     */
    suspend fun update(zoomPercent: Int) {
        activity.binding.knobTone.value = zoomPercent.toString()
        val table = StringVault.TABLE
        if (activity.binding.knobTone.visibility == View.VISIBLE) {
            activity.showMessage(
                StringVault.decode(-70111191898669L, table) + zoomPercent
            )
        }
    }
}
