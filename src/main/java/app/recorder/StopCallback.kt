package app.recorder

import app.camera.AdapterSetupAction
import app.collect.ActionWrapper
import app.media.MediaRecord
import app.record.RecordListener

/**
 * Told the outcome of a stopped recording: the finished file runs the screen's stop action, a
 * failure goes to its error callback; both on the main thread. A RecordListener, as the session's
 * listener tasks take them.
 */
class StopCallback(
    private val recorder: SurfaceRecorder,
    private val onStopped: ActionWrapper,
    private val onError: AdapterSetupAction?,
) : RecordListener {
    override fun onSuccess(record: MediaRecord) {
        recorder.mainHandler.post(onStopped)
    }

    override fun onFailure(error: Throwable) {
        recorder.mainHandler.post { onError?.invoke(error) }
    }
}
