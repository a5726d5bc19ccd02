package app.recorder

import app.camera.AdapterSetupAction
import app.collect.ActionWrapper
import app.player.PositionReporter
import app.recording.SessionTask
import app.super16.tasks.AppUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Stops a MediaCodec recording on the recorder's work thread (kind 15; the same body stands as
 * kind 15 of app.ui.handlers.TaskRunnable, a merged class that is not built). While recording: the
 * timer stops, the running segment ends, the segments are merged into the output file on their own
 * thread, and [onStopped] runs once the file is complete ([onError] gets a failure); the frame
 * processor stops drawing into the encoder. When not recording, only [onError] is told (null), on
 * the main thread. Any failure releases the session and resets the recorder to idle.
 */
class SessionStopTask(
    private val recorder: SurfaceRecorder,
    private val onStopped: ActionWrapper?,
    private val onError: AdapterSetupAction?,
    private val kind: Int,
) : Runnable {
    override fun run() {
        try {
            if (recorder.recording.get()) {
                // Progress updates are cancelled before the encoder is stopped.
                recorder.timeout?.cancel(null)
                if (recorder.encoder?.cancelled == true) {
                    recorder.encoder?.finish()
                }
                val encoder = recorder.encoder
                // Clearing the running flag before posting makes a second pass skip this block.
                if (encoder != null && encoder.cancelled) {
                    encoder.cancelled = false
                    encoder.handler.post(SessionTask(encoder, 1))
                    Thread(SessionTask(encoder, 0)).start()
                }
                recorder.encoder?.addListener(StopCallback(recorder, onStopped!!, onError))
                recorder.listenerRef?.get()?.let { (it as app.render.FrameProcessor2).applySurface(null, false) }
                recorder.recording.set(false)
                recorder.stopping.set(false)
            } else {
                recorder.mainHandler.post(PositionReporter(1) { onError?.invoke(it) })
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            recorder.encoder?.cancelRecording()
            recorder.recording.set(false)
            recorder.stopping.set(false)
            AppUtils.inProgress = false
        }
    }
}
