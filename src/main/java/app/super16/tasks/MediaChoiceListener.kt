/*
 * Routes a tap on the popup's image or video choice to the callback, then dismisses the popup with
 * animation.
 */
package app.super16.tasks

import android.view.View
import android.view.View.OnClickListener
import app.video.frames.CaptureMode

/**
 * Handles the image and video buttons of the media choice popup.
 */
class MediaChoiceListener internal constructor(callback: ActionCallback, popup: EditorPopup2, type:Int) : OnClickListener {
    val callback: ActionCallback
    val popup: EditorPopup2
    val type:Int
    override fun onClick(view: View?) {
        // Type 0 means image, and any other value, not only 1, means video. The callback always
        // runs before the popup closes.
        when(type) {
            0 -> {
                callback.invoke(CaptureMode.IMAGE)
                popup.dismiss(true)
            }
            else -> {
                callback.invoke(CaptureMode.VIDEO)
                popup.dismiss(true)
            }
        }
    }

    init {
        this.callback = callback
        this.popup = popup
        this.type = type
    }
}
