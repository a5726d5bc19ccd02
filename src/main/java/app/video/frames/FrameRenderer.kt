/*
 * Builds a FrameProcessor2 pipeline that renders a VideoFrameSource's loaded still into
 * targetSize, using scale factors chosen by fitMode, with a started HandlerThread for the work.
 * Properties initialize in declaration order, so scaleX and scaleY are computed from
 * source.sourceSize before init runs. The source must therefore already have loaded, because
 * sourceSize and bitmap are lateinit. During an export, ProgressListener reads cancelled before
 * every frame and writes progress into scaleFlow.
 */
package app.video.frames

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.util.Size
import app.filter.CameraPreset
import app.geometry.fit
import app.progress.FitIdentity
import app.render.EnabledBase
import app.render.FrameProcessor2
import app.strings.StringDecoder
import com.pelnemex.super16.FrameMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow

class FrameRenderer(
    val source: VideoFrameSource,
    val name: String,
    val sink: CameraPreset,
    context: Context,
    val targetSize: Size,
    frameMode: FrameMode,
    val fitMode: Int,
    val keepAspect: Boolean,
    val effects: MutableList<EnabledBase>
) {
    /**
     * computeScale runs once for each component; both calls return the same pair.
     */
    val scaleX: Float = computeScale(fitMode).first
    val scaleY: Float = computeScale(fitMode).second

    val scope = CoroutineScope(Dispatchers.Default)
    /**
     * Volatile so that a cancel set on one thread is seen by ProgressListener on the thread
     * running the export.
     */
    @Volatile var cancelled = false
    /**
     * Starts at zero progress; ProgressListener replaces the second value with the fraction done.
     */
    val scaleFlow = MutableStateFlow(Pair(FitIdentity, 0.0f))

    /**
     * Started at once, because the Handler below needs the thread's looper.
     */
    val renderThread = HandlerThread(StringDecoder.decode(-241570581322285L, StringDecoder.table)).apply { start() }

    val commonHandler = Handler(renderThread.looper)
    val mainHandler = Handler(Looper.getMainLooper())
    val job = SupervisorJob()
    var pipeline: FrameProcessor2? = null

    /** The render thread and its handler, on which the export task runs. */
    val thread get() = renderThread
    val workHandler get() = commonHandler

    /** Portrait output: the encoder then takes its default bitrate from the width. */
    val portrait get() = targetSize.width < targetSize.height

    init {
        val sourceSize = source.sourceSize
        val onOutFrameCallback = ::surfaceReady
        val outputFrameMode = CaptureMode.IMAGE
        val keepAspectX = true
        // The still bitmap is passed in the pipeline's backgroundColor argument position.
        val backgroundColor = source.bitmap

        // Reset enabled flag
        for (e in effects) e.enabled = false

        // Every effect has already been disabled by the loop above, so the pipeline starts with
        // all of them off.
        pipeline = FrameProcessor2(context, targetSize, sourceSize, false, frameMode,
            scaleX, scaleY, true,
            keepAspect, keepAspectX,
            null, null,
            onOutFrameCallback, outputFrameMode,
            backgroundColor, effects
        )
        pipeline?.setColorParams(scaleX, scaleY, fitMode)
        // The colour parameters are set first, so the pipeline is unpaused with scale and fit mode
        // already in place.
        pipeline?.setPaused(false)
    }

    /**
     * Passed to the pipeline as its output-frame callback; it ignores the surface it receives.
     */
    private fun surfaceReady(surface: Any?) {
    }

    // Returns the horizontal and vertical scale that fits the source into the target for the given fit mode
    fun computeScale(fitMode: Int): Pair<Float, Float> {
        val scaleX: Float
        val scaleY: Float

        // Modes 0 and 2 scale the axis where the source is relatively wider: a 1920x1080 source
        // (ratio 1.778) into a 1080x1080 target (ratio 1.0) gives scaleX 1.778 and scaleY 1.0.
        when (fitMode) {
            0, 2 -> {
                scaleX = if (aspectRatio(source.sourceSize) > aspectRatio(targetSize))
                    aspectRatio(source.sourceSize) / aspectRatio(targetSize)
                else
                    1.0f

                scaleY = if (aspectRatio(targetSize) > aspectRatio(source.sourceSize))
                    aspectRatio(targetSize) / aspectRatio(source.sourceSize)
                else
                    1.0f
            }

            // Modes 1 and 3 compare against targetSize.fit(true) instead and reverse the
            // direction, scaling X when that target is wider than the source.
            1, 3 -> {
                scaleX = if (aspectRatio(targetSize.fit(true)) > aspectRatio(source.sourceSize))
                    aspectRatio(targetSize.fit(true)) / aspectRatio(source.sourceSize)
                else
                    1.0f

                scaleY = if (aspectRatio(source.sourceSize) > aspectRatio(targetSize.fit(true)))
                    aspectRatio(source.sourceSize) / aspectRatio(targetSize.fit(true))
                else
                    1.0f
            }

            else -> {
                scaleX = 1.0f
                scaleY = 1.0f
            }
        }
        return Pair(scaleX, scaleY)
    }

    companion object {
        @JvmStatic
        fun aspectRatio(ss: Size): Float = (ss.width.toFloat()) / ss.height.toFloat()
    }
}
