/*
 * Prepares a video export with a live preview: the constructor computes stretch factors from the
 * source and preview aspect ratios, starts a worker HandlerThread, builds a FrameProcessor2 with
 * those factors and passes a MediaPlayer for the source to MediaPreparedListener. Calling
 * getScaleFlow or progressFlow posts a DispatchRunnable with two shared timestamps to the worker
 * thread and returns scaleFlow, which starts at (InitialState, 0) and carries (state, fraction)
 * pairs. released is volatile, so a write on one thread is seen by reads on the worker and main
 * threads.
 */
package app.ui.handlers

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import app.video.frames.CaptureMode
import app.progress.FitIdentity as InitialState
import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.util.Size
import app.filter.CameraPreset
import app.render.FrameProcessor2
import com.pelnemex.super16.FrameMode
import com.google.firebase.crashlytics.FirebaseCrashlytics
import geometry.SizeUtils
import app.strings.StringTable
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref

class VideoPreview(
    @JvmField val sourceUri: Uri,
    @JvmField val sourceName: String,
    @JvmField val settings: CameraPreset?,
    context: Context,
    @JvmField val previewSize: Size,
    size: Size,
    mode: FrameMode,
    rotation: Int,
    @JvmField val audioEnabled: Boolean,
    @JvmField val filters: List<Any>?
) {
    @JvmField
    val stateHolder: CompletableDeferred<Unit>

    @JvmField
    var frameSink: FrameProcessor2? = null

    @JvmField
    val scaleFlow: MutableStateFlow<Pair<ProcessState, Float>>

    /**
     * Marked volatile because it is read and written across the worker and main handlers.
     */
    @Volatile
    @JvmField
    var released = false

    @JvmField
    var ownerRef: WeakReference<*>? = null

    @JvmField
    var startTime: Long = 0

    @JvmField
    val workerThread: HandlerThread

    @JvmField
    val workerHandler: Handler

    @JvmField
    val mainHandler: Handler

    /**
     * Each call posts another runnable; both LongRefs start at the current time and are shared
     * with that runnable, which can update them.
     */
    fun getScaleFlow(): MutableStateFlow<Pair<ProcessState, Float>> {
        val frameStart = Ref.LongRef()
        frameStart.element = System.currentTimeMillis()
        val lastFrame = Ref.LongRef()
        lastFrame.element = System.currentTimeMillis()
        workerHandler.post(DispatchRunnable(this, frameStart, lastFrame, 0))
        return scaleFlow
    }

    init {
        val table = StringTable.data
        // computeScale runs twice with the same arguments; first gives the x factor and second the
        // y factor.
        val scaleX = computeScale(size, previewSize, rotation).first
        val scaleY = computeScale(size, previewSize, rotation).second
        scaleFlow = MutableStateFlow(Pair(InitialState, 0f))
        val handlerThread = HandlerThread(StringTable.decode(-875623718328877L, table))
        handlerThread.start()
        workerThread = handlerThread
        workerHandler = Handler(workerThread.looper)
        mainHandler = Handler(Looper.getMainLooper())
        // The ::onInputSurface callback is how the processor hands its input surface back, stored
        // weakly in ownerRef.
        frameSink = FrameProcessor2(
            context, previewSize, size, false, mode, scaleX, scaleY, true,
            audioEnabled, true, sourceUri, null, ::onInputSurface, CaptureMode.VIDEO, null, filters
        )
        stateHolder = CompletableDeferred()
        frameSink?.setColorParams(scaleX, scaleY, rotation)
        frameSink?.setPaused(false)
        // Any exception from creating the player or from the listener is recorded to Crashlytics,
        // and construction still completes with the frame processor already set up.
        try {
            val currentFile: MediaPlayer = MediaPlayer.create(context, sourceUri)
            MediaPreparedListener(this).onPrepared(currentFile)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /** The frame processor's input surface, into which the export decodes the source frames. */
    private fun onInputSurface(surface: Any?) {
        // A weak reference, so holding it here doesn't keep the surface alive.
        ownerRef = WeakReference(surface)
    }

    /** The frame processor of this export (the screens' name for it). */
    var recorder: FrameProcessor2?
        get() = frameSink
        set(value) {
            frameSink = value
        }

    /** Starts the export on the worker thread; progress (state, fraction) arrives on the returned flow. */
    fun progressFlow(): Flow<Pair<ProcessState, Float>> = getScaleFlow()

    companion object {
        // Scale factors that stretch the narrower aspect ratio to the wider one
        @JvmStatic
        fun computeScale(size: Size, size2: Size, i: Int): Pair<Float, Float> {
            var sx = 1f
            val sy: Float
            // Example: source 1920x1080 (ratio 1.78) with a 1080x1080 preview (1.0) at rotation 0
            // gives widthScale 1.78 and a second factor of 1, so the result is (1.78, 1.0); a
            // wider preview would raise the second factor instead.
            if (i == 0 || i == 2) {
                val widthScale = if (aspectRatio(size) > aspectRatio(size2)) aspectRatio(size) / aspectRatio(size2) else 1f
                if (aspectRatio(size2) > aspectRatio(size)) {
                    sx = aspectRatio(size2) / aspectRatio(size)
                }
                sy = sx
                sx = widthScale
            } else if (i == 1 || i == 3) {
                // Quarter turns compare against the transposed preview size, with the factors swapped
                sy = if (aspectRatio(size) > aspectRatio(SizeUtils.transpose(size2, true))) {
                    aspectRatio(size) / aspectRatio(SizeUtils.transpose(size2, true))
                } else {
                    1f
                }
                if (aspectRatio(SizeUtils.transpose(size2, true)) > aspectRatio(size)) {
                    sx = aspectRatio(SizeUtils.transpose(size2, true)) / aspectRatio(size)
                }
            } else {
                // Any rotation value other than 0 to 3 gives (1, 1).
                sy = 1f
            }
            return Pair(sx, sy)
        }

        @JvmStatic
        fun aspectRatio(size: Size): Float {
            val w = size.width
            val h = size.height
            // Float divided by Int is a float division, so a height of 0 yields infinity or NaN
            // instead of throwing.
            return w.toFloat() / h
        }
    }
}
