package app.dispatch

import app.media.MediaRecord
import app.recorder.OnRecordListener
import app.recording.Recorder
import app.recording.RecordingSession

/**
 * Tells a recorder's listeners an outcome, on the thread of the handler it is posted to. Code 17 is
 * a written segment (the Recorder's listeners), 18 the Recorder's stop with its failure, 19 the
 * finished recording (the session's listeners) and 20 a failure of the session.
 */
class ResultPoster(private val code: Int, private val source: Any, private val payload: Any?) : Runnable {
    override fun run() {
        val listeners = when (source) {
            is Recorder -> source.pendingSegments
            is RecordingSession -> source.segments
            else -> return
        }
        // A copy, so a listener added while this runs waits for the next outcome.
        for (listener in listeners.toTypedArray()) {
            listener as OnRecordListener
            when (code) {
                17, 19 -> listener.onSuccess(payload as MediaRecord)
                // A stop without a failure tells no listener.
                18 -> (payload as Throwable?)?.let { listener.onFailure(it) }
                else -> listener.onFailure(payload as Throwable)
            }
        }
    }
}
