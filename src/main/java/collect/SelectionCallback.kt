package collect

import android.app.Activity
import app.collect.DelegateAdapter
import app.filter.FilterItem
import app.presets.CameraTransition
import app.presets.FilterViewModel
import com.pelnemex.super16.ui.Super16CameraActivity
import com.pelnemex.super16.ui.Super16EditorActivity

/**
 * Runs once the filter strip has taken a new list: turns the wheel to the saved filter (smoothly for
 * a SMOOTH transition, at once for JUMP), which then reports its position to the strip's listener as
 * a user's pick does. Kind 5 is the camera's strip, any other kind the editor's. A saved filter that
 * is not in the list moves nothing.
 */
class SelectionCallback(
    private val kind: Int,
    private val activity: Activity,
    private val transition: CameraTransition?
) : () -> Unit {
    override fun invoke() {
        val wheel = if (kind == 5) {
            (activity as Super16CameraActivity).presetScroller
        } else {
            (activity as Super16EditorActivity).frameScrollView
        } ?: return
        val selected = FilterViewModel.getCurrentFilterId()
        val position = (wheel.adapter as? DelegateAdapter)?.items?.indexOfFirst { (it as? FilterItem)?.listId == selected } ?: -1
        if (position >= 0) {
            wheel.moveToPosition(position, transition == CameraTransition.SMOOTH)
        }
    }
}
