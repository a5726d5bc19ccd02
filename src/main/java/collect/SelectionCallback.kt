package collect

import android.app.Activity
import app.collect.DelegateAdapter
import app.filter.FilterItem
import com.pelnemex.super16.ui.Super16CameraActivity
import com.pelnemex.super16.ui.Super16EditorActivity

/**
 * Runs once the filter strip has taken a new list: turns the wheel to the selected filter, which
 * then reports its position to the strip's listener as a user's pick does. Kind 5 is the camera's
 * strip, any other kind the editor's. An item no longer in the list moves nothing.
 */
class SelectionCallback(
    private val kind: Int,
    private val activity: Activity,
    private val item: FilterItem?
) : () -> Unit {
    override fun invoke() {
        val wheel = if (kind == 5) {
            (activity as Super16CameraActivity).presetScroller
        } else {
            (activity as Super16EditorActivity).frameScrollView
        } ?: return
        val position = (wheel.adapter as? DelegateAdapter)?.items?.indexOf(item) ?: -1
        if (position >= 0) {
            wheel.moveToPosition(position, false)
        }
    }
}
