package app.recorder

import app.state.RecordingFlags
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Stops a MediaRecorder recording on the recorder's worker thread (kind 22; the same body stands as
 * kind 22 of app.task.TaskRunner, a merged class that is not built). Only the first stop of a
 * running recording stops the recorder; the stop action then runs on the main thread, also when
 * MediaRecorder.stop fails (it throws when no frame was recorded). Any other failure resets the
 * recorder to idle and skips the action.
 */
class RecorderStopTask(private val kind: Int, private val owner: VideoRecorder, private val action: () -> Unit) : Runnable {
    override fun run() {
        try {
            if (owner.recording.getAndSet(false)) {
                owner.paused.set(false)
                owner.job?.cancel(null)
                try {
                    owner.recorder.stop()
                } catch (e: Exception) {
                    e.printStackTrace()
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
                owner.mainHandler.post(action)
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            owner.recording.set(false)
            owner.paused.set(false)
            owner.recorder.reset()
            RecordingFlags.isRecording = false
        }
    }
}
