package app.recorder

import android.content.Context
import android.media.MediaRecorder
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.support.v4.media.session.b_2
import android.view.SurfaceView
import app.camera.AdapterSetupAction
import app.camera.CallbackDispatcher
import app.collect.ActionWrapper
import app.flow.progressScope
import app.render.FrameProcessor2
import app.scheduling.AppContextHolder
import app.state.RecordingFlags
import app.recorder.RecorderStopTask as TaskRunner
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.Job
import java.io.File
import java.lang.ref.WeakReference
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * Wraps a MediaRecorder driven from one worker HandlerThread. Control calls only post tasks there,
 * so they run in the order they were called.
 */
class VideoRecorder(context: Context, val surfaceView: SurfaceView) :
    RecorderControl {

    val scope = surfaceView.progressScope()

    var callback: ((Long) -> Unit)? = null

    /**
     * Replaced during a fallback or after a failed reset, so read it fresh rather than holding a
     * copy.
     */
    var recorder = createRecorder()

    val workerThread = HandlerThread("recPlaybackThread").apply {
        start()
    }

    val workerHandler = Handler(workerThread.looper)
    val mainHandler = Handler(Looper.getMainLooper())

    val recording = AtomicBoolean(false)

    val paused = AtomicBoolean(false)

    var job: Job? = null

    val elapsedMs = AtomicLong(0)

    val active = AtomicBoolean(false)

    @JvmField
    var previewListener: WeakReference<FrameProcessor2>? = null

    /**
     * Landscape flag from the last successful configureAndPrepare, reused by updatePreviewSurface.
     */
    var landscape = false

    /**
     * Sets the listener that receives the recorder surface
     */
    override fun setPreviewListener(listener: WeakReference<FrameProcessor2>) {
        this.previewListener = listener
    }

    override fun isRecording(): Boolean {
        return recording.get()
    }

    /**
     * Run worker code on the worker HandlerThread
     */
    override fun postSurfaceAction(
        action: ActionWrapper,
        setup: AdapterSetupAction?
    ) {
        // Run worker code on the worker HandlerThread
        workerHandler.post(
            TaskRunner(
                22,
                this,
                action
            )
        )
    }

    override fun resume() {
        workerHandler.post(RecorderControlTask(this, 0))
    }

    override fun isPaused(): Boolean {
        return paused.get()
    }

    override fun begin() {
        // Set on the calling thread at once, before the posted start task has run.
        RecordingFlags.recordingStarted = true
        workerHandler.post(RecorderControlTask(this, 3))
    }

    /**
     * Hands the recorder surface to the preview listener
     */
    override fun updatePreviewSurface() {
        // Does nothing when no listener is set or the referenced processor has been collected.
        previewListener?.get()?.applySurface(recorder.surface, landscape)
    }

    /**
     * Pause recording
     */
    override fun pause() {
        workerHandler.post(RecorderControlTask(this, 2))
    }

    override fun release() {
        workerHandler.post(RecorderControlTask(this, 1))
    }

    override fun prepare(
        file: File,
        width: Int,
        height: Int,
        portrait: Boolean,
        callback: CallbackDispatcher
    ) {
        this.callback = callback
        workerHandler.post(RecorderTask(this, file, width, height, portrait, 1))
    }

    /**
     * Configures and prepares an encoder with a given video encoder and configuration. If using a
     * fallback encoder, the current existing recorder is released.
     *
     * @param encoder       The video encoder to use.
     * @param outputFile    The file to store the encoded content in.
     * @param width         The width to set on the mediarecorder.
     * @param height        The height to set on the mediarecorder.
     * @param landscape     The landscape flag.
     * @param usingFallback Whether or not this is a fallback encoder.
     * @return Result.success if setup successful, Result.failure if not.
     */
    fun configureAndPrepare(
        encoder: Int,
        outputFile: File,
        width: Int,
        height: Int,
        landscape: Boolean,
        usingFallback: Boolean,
    ): Result<Unit> = runCatching {
        // A fallback always builds a new recorder. Otherwise reset() reuses it, and only a failed
        // reset builds a new one.
        if (usingFallback) {
            // Release old recorder and create new one
            try {
                recorder.release()
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
            recorder = createRecorder()
        } else {
            try {
                recorder.reset()
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                recorder = createRecorder()
            }
        }
        // Configure static options
        recorder.setOutputFile(outputFile.path)

        // Configure listener for recorder events
        recorder.setOnInfoListener(RecorderInfoListener())
        // usingFallback is passed as fallbackAttempted, so an error on a fallback recorder does
        // not trigger another fallback.
        recorder.setOnErrorListener(
            RecorderErrorListener(
                usingFallback,
                this,
                outputFile,
                width,
                height,
                landscape
            )
        )

        // Set video source
        try {
            recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        // Set audio source from preferences (MIC vs CAMCORDER)
        try {
            // Only "Autodetect" selects MIC; any other value, including the default, selects
            // CAMCORDER. If setting it throws, MIC and then DEFAULT are tried, each failure
            // logged.
            val micSource = b_2.default
                .getString(
                    "prefMicSource",
                    "Internal only"
                ) ?: "Internal only"
            val audioSrc =
                if (micSource == "Autodetect") MediaRecorder.AudioSource.MIC
                else MediaRecorder.AudioSource.CAMCORDER
            recorder.setAudioSource(audioSrc)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            try {
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC)
            } catch (e2: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e2)
                try {
                    recorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT)
                } catch (e3: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(e3)
                }
            }
        }
        // MediaRecorder requires this order: sources first, then output format, then encoders and
        // their parameters, then prepare().
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
        recorder.setAudioSamplingRate(44100)
        recorder.setAudioEncodingBitRate(96000)
        recorder.setVideoEncoder(encoder)
        // Determine bitrate: custom pref value if set, else default by scaled height
        val bitrateStr = b_2.default
            .getString("prefVideoBitrate", "-1")
        // -1 means no custom bitrate; any other parsed value is used as is.
        val customBit = BitrateParser.parse(bitrateStr ?: "-1")
        val finalBit = if (customBit != -1) {
            customBit
        } else {
            // fallback: set bitrate based on scaled height
            when (height) {
                480 -> 6000000
                720 -> 12000000
                1080 -> 20000000
                2160 -> 68000000
                4320 -> 150000000
                else -> 20000000
            }
        }
        recorder.setVideoEncodingBitRate(finalBit)
        // Frame rate
        recorder.setVideoFrameRate(30)
        // Frame size
        if (!landscape) {
            recorder.setVideoSize(width, height)
        } else {
            recorder.setVideoSize(height, width)
        }
        recorder.setOrientationHint(0)
        recorder.setOutputFile(outputFile.path)
        // prepare() throws on an invalid configuration. runCatching turns that into a failure
        // Result, which RecorderTask checks.
        recorder.prepare()
        // Store current landscape flag
        this@VideoRecorder.landscape = landscape
        // Hand the prepared surface to the preview
        previewListener?.get()?.applySurface(recorder.surface, landscape)
        Unit
    }.onFailure { throwable ->
        // Cancellation is not reported
        if (throwable is CancellationException) return@onFailure
        // Every failure except cancellation is logged here, so callers only need the Result.
        FirebaseCrashlytics.getInstance().recordException(throwable)
        throwable.printStackTrace()
    }

    companion object {
        /**
         * From Android 12 (S) the context constructor is used; the no-argument one is deprecated
         * there.
         */
        fun createRecorder(): MediaRecorder =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                MediaRecorder(AppContextHolder.appContext())
            } else {
                @Suppress("DEPRECATION")
                MediaRecorder()
            }
    }
}
