/*
 * Reports each MediaRecorder error to analytics and Crashlytics, and for one extra code retries
 * recording once with the H264 encoder.
 */
package app.recorder

import android.media.MediaRecorder
import android.os.Bundle
import app.player.AnalyticsLogger
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.File

class RecorderErrorListener(
    val fallbackAttempted: Boolean,
    val owner: VideoRecorder,
    val outputFile: File,
    val width: Int,
    val height: Int,
    val portrait: Boolean,
) : MediaRecorder.OnErrorListener {
    override fun onError(recorder: MediaRecorder?, what: Int, extra: Int) {
        AnalyticsLogger.logEvent("new_recorder_error", Bundle().apply {
            putInt("what", what); putInt("extra", extra)
        })
        // The listener installed by the fallback's own setup has fallbackAttempted true, so a
        // repeat of this error does not loop.
        if (extra == -1007 && !fallbackAttempted) {
            // Schedule fallback to H264 video encoder
            owner.workerHandler.run {
                // Clearing the queue drops any pending tasks, so the fallback setup runs first and
                // the start posted by begin runs after it.
                removeCallbacksAndMessages(null)
                post(RecorderTask(owner, outputFile, width, height, portrait, 0))
            }
            // The failed recording is over, so the start posted after the fallback runs.
            owner.recording.set(false)
            owner.begin()
        }
        FirebaseCrashlytics.getInstance()
            .recordException(Exception("New recorder error what: $what extra: $extra"))
    }
}
