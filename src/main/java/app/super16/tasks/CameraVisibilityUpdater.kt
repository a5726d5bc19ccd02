package app.super16.tasks

import android.view.View
import com.pelnemex.super16.ui.Super16CameraActivity

/**
 * Shows or hides the camera screen's `binding.rotateExtra` view from the
 * collected flag (`0`/`8` for VISIBLE/GONE).
 */
class CameraVisibilityUpdater(
    private val activity: com.pelnemex.super16.ui.Super16CameraActivity,
) : suspend (Boolean) -> Unit {
    override suspend operator fun invoke(capturePlayerViewHidden: Boolean) {
        // true maps to VISIBLE and false to GONE, so a hidden view takes no layout space.
        activity.binding.rotateExtra.visibility =
            if (capturePlayerViewHidden) View.VISIBLE else View.GONE
    }
}
