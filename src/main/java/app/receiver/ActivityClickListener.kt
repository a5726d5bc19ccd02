package app.receiver

import android.view.View
import com.pelnemex.super16.ui.Super16CameraActivity

/**
 * Kind 2: while a recording runs, the camera's gallery button pauses it, or resumes it when it is
 * paused.
 */
class ActivityClickListener(private val activity: Super16CameraActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        val surfaceView = activity.previewView ?: return
        if (surfaceView.isPaused()) {
            surfaceView.recorder?.resume()
        } else {
            surfaceView.pauseRecording()
        }
    }
}
