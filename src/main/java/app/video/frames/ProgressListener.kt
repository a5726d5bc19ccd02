/*
 * Called with each output position during an export. It throws RenderCancelledException to abort
 * once the renderer is cancelled; otherwise it renders that position synchronously and then
 * publishes the fraction done. The fraction goes to scaleFlow at most every 50 ms and to the
 * foreground service at most every 500 ms, timed by the two shared LongRefs.
 */
package app.video.frames

import app.progress.FitIdentity
import app.progress.RenderCancelledException
import com.pelnemex.super16.VideoSource.ProgressForegroundService
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.runBlocking

class ProgressListener(
    val durationSeconds: Int,
    val renderer: FrameRenderer,
    val lastUiUpdate: Ref.LongRef,
    val lastServiceUpdate: Ref.LongRef,
) : (Long) -> Unit {
    override fun invoke(position: Long) {
        // Check for cancellation to stop running editor task
        if (renderer.cancelled) {
            throw RenderCancelledException()
        }

        val frameProcessor = renderer.pipeline
        if (frameProcessor != null) {
            // runBlocking holds the calling thread until the frame has rendered in outputSink's
            // context; when there is no pipeline, rendering is skipped.
            runBlocking(frameProcessor.outputSink) {
                frameProcessor.renderFrame(position) // Feed the pipeline
            }
        }

        // Throttle UI progress updates
        if (System.currentTimeMillis() - lastUiUpdate.element > 50L) {
            // The position is divided by the duration in nanoseconds: with durationSeconds 10,
            // position 5,000,000,000 gives 0.5, and a zero duration yields Infinity or NaN.
            renderer.scaleFlow.value = Pair(FitIdentity, position / (durationSeconds * 1000.0f * 1000.0f * 1000.0f))
            lastUiUpdate.element = System.currentTimeMillis()
        }

        if (System.currentTimeMillis() - lastServiceUpdate.element > 500L) {
            ProgressForegroundService.instance?.updateRenderProgress(position / (durationSeconds * 1000.0f * 1000.0f * 1000.0f))
            lastServiceUpdate.element = System.currentTimeMillis()
        }
    }
}
