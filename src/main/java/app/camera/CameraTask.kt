/*
 * Runs a video encode for a FrameRenderer as a Runnable; only mode 1 does any work. It waits up to
 * two seconds for the renderer's job and any pending save to finish. It then posts start task 4 to
 * the main handler and configures a VideoEncoder from the renderer's size, name and orientation.
 * The outcome is published on scaleFlow as DONE or FAILED with progress 0.0. Cleanup task 5 is
 * posted and the renderer's handler thread is stopped whatever the outcome.
 */
package app.camera

import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.strings.StringTable
import app.ui.handlers.ProcessState as ProcessingState
import app.video.frames.FrameRenderer
import app.video.frames.ProgressListener
import app.video.frames.VideoEncoder
import app.player.ServiceStartTask
import app.util.ListUtils
import android.view.Surface
import kotlin.jvm.internal.Ref

class CameraTask(
    val payload: Any,
    val device: Any,
    val intArg: Int,
    val extra: Any,
    val mode: Int
) : Runnable {

    /**
     * This convenience constructor fixes mode to 1, the only mode that run handles; any other mode
     * does nothing.
     */
    constructor(intArg: Int, payload: FrameRenderer, device: Any, extra: Any) : this(payload, device, intArg, extra, 1)

    override fun run() {
        when (mode) {
            1 -> {
                val frameRenderer = payload as FrameRenderer
                val mainHandler = frameRenderer.mainHandler
                val scaleFlow = frameRenderer.scaleFlow
                val handlerThread = frameRenderer.thread
                val targetSize = frameRenderer.targetSize
                val outputPath = frameRenderer.keepAspect
                val videoSize = device
                val startImageProcessing = extra
                try {
                    // Wait at most two seconds for the running job and any pending save to complete
                    val startTime = System.currentTimeMillis()
                    while (true) {
                        val currentTime = System.currentTimeMillis()
                        val elapsed = currentTime - startTime
                        // After 2000 ms the loop exits even if the job or the save is unfinished,
                        // and encoding starts anyway.
                        if (elapsed >= 2000L) break
                        val job = frameRenderer.job
                        val isCompleted = (job.isCompleted)
                        // continue goes back to the clock check, so the loop polls without pausing
                        // until both are done or the time runs out.
                        if (!isCompleted) continue
                        val pipeline = frameRenderer.pipeline
                        if (pipeline != null) {
                            val pendingSave = pipeline.pendingSave
                            if (pendingSave != null) {
                                val pendingSaveCompleted = pendingSave.isCompleted
                                if (!pendingSaveCompleted) continue
                            }
                        }
                        break
                    }
                    mainHandler.post(ServiceStartTask(4))
                    val videoEncoder = VideoEncoder(intArg)
                    // adjustSize is called twice with the same arguments, once to get the width
                    // and once to get the height.
                    videoEncoder.setResolution(ListUtils.adjustSize(targetSize, outputPath).width, ListUtils.adjustSize(targetSize, outputPath).height)
                    videoEncoder.outputPath = frameRenderer.name
                    videoEncoder.portrait = frameRenderer.portrait
                    videoEncoder.recording = true
                    val callback: (Surface) -> Unit = { surface -> frameRenderer.pipeline?.setPreviewSurface(surface) }
                    // These casts throw ClassCastException unless device and extra are
                    // Ref.LongRef; the catch then publishes FAILED.
                    val progressListener = ProgressListener(intArg, frameRenderer, videoSize as Ref.LongRef, startImageProcessing as Ref.LongRef)
                    videoEncoder.encode(callback, progressListener)
                    val unitType = ProcessingState.DONE
                    val result = Pair(unitType, 0.0f)
                    // A finished encode reports DONE with progress 0.0.
                    scaleFlow.value = result
                } catch (e: Exception) {
                    e.printStackTrace()
                    FirebaseCrashlytics.getInstance().recordException(e)
                    val unitType = ProcessingState.FAILED
                    val result = Pair(unitType, 0.0f)
                    scaleFlow.value = result
                } finally {
                    // The finally block runs after success and failure alike, so task 5 is always
                    // posted and the handler thread is always told to stop.
                    val cleanupTask = ServiceStartTask(5)
                    mainHandler.post(cleanupTask)
                    // quitSafely lets messages that are already due run before the looper stops;
                    // interrupt also wakes the thread if it is blocked.
                    handlerThread.quitSafely()
                    handlerThread.interrupt()
                }
            }
        }
    }
}
