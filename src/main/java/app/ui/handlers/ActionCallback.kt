package app.ui.handlers

import app.camera.CapturePreviewPopup
import app.presets.FilterViewModel

/**
 * Callbacks given to the app's services. Kind 10: a custom filter was created; its id becomes the
 * view model's pending filter, which the strip selects as soon as the list holds it.
 */
class ActionCallback(private val owner: Any?, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        if (kind == 10) {
            (owner as FilterViewModel).lastFilterId = value as String
        }
        // Kind 3: a rate picked in the fps list (FpsAdapter.onSelect) goes to its popup.
        if (kind == 3) {
            (owner as CapturePreviewPopup).pick(value as Int)
        }
    }
}
