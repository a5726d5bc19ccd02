package app.recorder

import android.media.MediaRecorder
import android.util.Log

/** Logs the recorder's info events (max duration or file size reached). */
class RecorderInfoListener : MediaRecorder.OnInfoListener {
    override fun onInfo(mr: MediaRecorder?, what: Int, extra: Int) {
        Log.i("VideoRecorder", "MediaRecorder info what: $what extra: $extra")
    }
}
