/*
 * Runs the editor screen that previews a picked image or video through a FrameProcessor2 renderer
 * and exports it with a chosen frame mode and filter. onCreate reads the input Uri and CaptureMode
 * from the intent extras, wires the binding's views to numbered listener objects and starts
 * lifecycle-scoped collectors. frameModeFlow holds the current FrameMode in its one-slot replay
 * cache, and setupRenderer, startExport and the analytics events all read it from there.
 * setupRenderer derives an output size from the resolution preference and the encoder's limits,
 * stores it through AppUtils and replaces any previous renderer. onBlockStateChanged switches the
 * overlay between the recording, processing and idle layouts built by the companion object. The
 * lifecycle callbacks skip their work while videoExportTask or exportTask is set, so a running
 * export is not torn down by pause or stop.
 */
package com.pelnemex.super16.ui

import app.collect.DelegateAdapter
import app.ralbero.ParameterEvents
import android.animation.LayoutTransition
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.media.MediaCodecInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.support.v4.media.session.b_2
import android.util.Log
import android.util.Pair
import android.util.Size
import android.view.Surface
import android.view.SurfaceHolder
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.datastore.preferences.protobuf.h0_2
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.scheduling.AppContextHolder as AppContext
import app.ui.binding.PlayerOverlayBinding
import c.EdgeToEdge
import app.preset.PresetManager.Companion as CodecUtils
import com.pelnemex.super16.FrameMode
import com.pelnemex.super16.R
import com.pelnemex.super16.widget.FixedAspectSurfaceView
import com.pelnemex.super16.widget.NewDiscreteScrollView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.universalvideoview.UniversalMediaController
import app.player.AnalyticsLogger
import app.player.BlockState
import core.CoroutineErrorHandler
import app.player.CurveController
import app.player.PlayerController
import app.player.PriceInfo
import app.player.PurchaseManager
import app.player.RenderScriptHolder
import app.super16.tasks.ActivityCallback
import app.super16.tasks.ActivityTaskRunner
import app.super16.tasks.AppStartupSuspend
import app.super16.tasks.AppUtils
import app.super16.tasks.EditorActionHandler
import app.super16.tasks.EditorCallback
import app.super16.tasks.EditorCallbacks
import app.super16.tasks.EditorClickHandler
import app.super16.tasks.EditorClickListener
import app.super16.tasks.EditorFlowCollector
import app.super16.tasks.EditorFlowCollector2
import app.super16.tasks.EditorHolder
import app.super16.tasks.EditorStartTask
import app.super16.tasks.EditorStateCollector
import app.super16.tasks.EditorThumbnailLoader
import app.super16.tasks.EditorTitleCollector
import app.super16.tasks.ErrorReportingCoroutine
import app.super16.tasks.HapticTouchListener
import app.super16.tasks.LayoutRefresher
import app.super16.tasks.OrientationListener
import app.super16.tasks.PreviewSurfaceListener
import app.super16.tasks.ProgressUpdater
import app.super16.tasks.ValueFormatter
import app.super16.tasks.ViewBindingFactory2
import app.ralbero.FilmSettings as FrameEngine
import app.filter.FilterPreviews as FilterDelegates
import graph.GraphView
import java.io.File
import java.io.Serializable
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.video.frames.CaptureMode
import app.video.frames.FrameRenderer
import app.video.frames.VideoFrameSource
import popup.ClickAction
import app.resolution.SettingsPopup
import app.resolution.PrefsEditor as TaskQueue
import app.presets.FilterViewModel
import app.presets.AuthViewModel as PresetRepository
import app.render.FrameProcessor2
import render.ShaderParams
import app.camera.SettingsActionHandler
import app.strings.StringTable
import util.ListUtils
import app.ui.handlers.VideoPreview as VideoExportTask
import app.ui.handlers.VideoPlayerWrapper as VideoPreview

/**
 * Registered in onCreate as the SurfaceHolder callback of the preview surface view, and serves as
 * ParameterEvents.RenderHost by exposing the renderer property.
 */
class Super16EditorActivity : AppCompatActivity(), SurfaceHolder.Callback, ParameterEvents.RenderHost {

    /**
     * Marked volatile so a write made on one thread is seen by reads on other threads.
     */
    @Volatile
    var stateFlag = false
    /**
     * onPause, onResume, onStart and onStop each do nothing while this or exportTask is non-null.
     */
    var videoExportTask: VideoExportTask? = null
    /**
     * Assigned by startExport; from that point the lifecycle callbacks stop releasing or
     * reacquiring playback.
     */
    var exportTask: FrameRenderer? = null
    lateinit var presetRepository: PresetRepository
    lateinit var editorViewModel: FilterViewModel
    lateinit var mediaType: CaptureMode
    /**
     * Holds at most one renderer: setupRenderer, releasePlayback, releaseVideoProcessor, onPause
     * and onBackPressed all call release() on the old instance before setting the field to null or
     * replacing it.
     */
    override var renderer: FrameProcessor2? = null

    /**
     * Supplies videoWidth and videoHeight to setupRenderer when mediaType is not IMAGE; it is
     * released and nulled by releasePlayback, onPause and onBackPressed.
     */
    @Volatile
    var videoPreview: VideoPreview? = null
    /**
     * For IMAGE media, supplies the source size and bitmap to setupRenderer; startExport also
     * passes it to FrameRenderer and stops early when it is null.
     */
    var mediaSource: VideoFrameSource? = null
    var mediaController: UniversalMediaController? = null
    var textureView: TextureView? = null
    var surfaceTexture: SurfaceTexture? = null
    var rootView: View? = null
    var playPauseIcon: ImageView? = null
    lateinit var surfaceListener: TextureView.SurfaceTextureListener
    lateinit var previewHelper: GraphView
    var frameScrollView: NewDiscreteScrollView? = null
    lateinit var inputUri: Uri
    var curveController: CurveController? = null
    /**
     * Set only when applyRecordingUi or showProcessingUi actually pause an active preview, so
     * restoreIdleUi resumes playback only in that case.
     */
    var playerPaused = false
    var previewSurfaceView: FixedAspectSurfaceView? = null
    lateinit var orientationListener: OrientationListener
    /**
     * Passed on to the frame scroll view, the export task and the side panel's interpolated
     * progress, where true selects progress 1.0.
     */
    var fullFrame = false
    var filterAdapter: DelegateAdapter? = null
    /**
     * Stays false until setupRenderer has stored an output size; until then computeScale returns
     * (1, 1) and never reads AppUtils sizes.
     */
    var sizeReady = false
    var pendingSave: PriceInfo? = null
    var popup: SettingsPopup? = null

    @Volatile
    var paused = false
    /**
     * Used as a quarter-turn rotation, 0 to 3, by computeScale, renderer.setScale and the export
     * task.
     */
    var selectedIndex = 0

    /** Set while a frame-mode change tears down and rebuilds playback (EditorFrameModeUpdater). */
    @Volatile
    var isExporting = false
    /**
     * LazyThreadSafetyMode.NONE does no locking; the first getBinding call runs the initializer on
     * whatever thread makes it.
     */
    val bindingHolder: Lazy<PlayerOverlayBinding> =
        lazy(LazyThreadSafetyMode.NONE, ViewBindingFactory2(this, 2))
    /**
     * Width-to-height ratio of 16:9; output width is the target height times this, e.g. 1080 ×
     * 1.7777778 gives 1920.
     */
    var aspectRatio = 1.7777778f
    var controlsVisible = true
    /**
     * With replay = 1, replayCache holds the most recently emitted mode; before loadFrameMode runs
     * it is empty, and callers then see null.
     */
    val frameModeFlow: kotlinx.coroutines.flow.MutableSharedFlow<FrameMode> = kotlinx.coroutines.flow.MutableSharedFlow(replay = 1)
    /**
     * Added to FrameEngine.stateListeners in onResume and removed in onPause and onDestroy.
     */
    val displaySensorListener = EditorHolder(this)
    /**
     * Added to FrameEngine.frameListeners in onResume and removed in onPause and onDestroy.
     */
    val previewSurfaceCallback = ActivityTaskRunner(this, 1)
    /**
     * Installed in refreshFrames' IO launch, so an exception thrown while thumbnails load goes to
     * this handler.
     */
    val exceptionHandler = CoroutineErrorHandler(CoroutineExceptionHandler.Key, 6)
    /**
     * Starts at the centre, (0.5, 0.5), with scale 1. setupRenderer resets it to these values
     * before every new renderer, and the same instance goes to both the renderer and the export
     * task.
     */
    val shaderParams = ShaderParams().apply {
        x = 0.5f; y = 0.5f; scale = 1.0f
    }

    /**
     * Static state and UI helpers shared by the activity and the helper classes that receive it as
     * an argument.
     */
    companion object {
        @JvmField
        var outputSurface: Surface? = null

        /**
         * Set only when the debug_mode preference is on; the weak reference keeps this static
         * field from holding the activity's view alive.
         */
        @JvmField
        var debugTextRef: WeakReference<TextView>? = null

        @JvmField
        var previewSize: Size? = null

        /**
         * Overwritten by every setupRenderer call with the dimensions of the current image or
         * video.
         */
        @JvmField
        var sourceSize: Size? = null

        /**
         * Log tag for setupRenderer's output-size message.
         */
        @JvmField
        val TAG: String = StringTable.decode(-103749375760941L, StringTable.table)

        /** The helpers' name for [TAG]. */
        @JvmField
        val LOG_TAG: String = TAG

        /**
         * Runs once, when the companion is initialized; because initializers run in declaration
         * order, this comes after TAG and LOG_TAG are assigned.
         */
        init {
            StringTable.prime(-103830980139565L)
        }

        /**
         * Pushes the activity's fullFrame flag to the scroll view and returns both MotionLayouts
         * to their start state. Each view is null-checked because findViewById may find nothing.
         */
        @JvmStatic
        fun refreshLayouts(activity: Super16EditorActivity) {
            val scrollView: NewDiscreteScrollView? = activity.frameScrollView
            if (scrollView != null) {
                scrollView.setFullFrame(activity.fullFrame)
            }
            val layout = activity.findViewById<MotionLayout?>(R.id.main_video_surface)
            if (layout != null) {
                layout.transitionToStart()
            }
            val layout1 = activity.findViewById<MotionLayout?>(R.id.preview_layer)
            if (layout1 != null) {
                layout1.transitionToStart()
            }
        }

        /**
         * Scales size down so its height equals maxHeight while keeping the aspect ratio, rounds
         * the width to the nearest integer, then rounds it down to a multiple of alignment.
         * Example: 3840×2160 with maxHeight 1080 and alignment 2 gives scale 0.5, width 1920.5 →
         * 1920, result 1920×1080. A size that already fits comes back unchanged. An alignment of 0
         * would throw on the modulo, which is why setupRenderer replaces zero alignments with 2.
         */
        @JvmStatic
        fun fitHeight(size: Size, maxHeight: Int, alignment: Int): Size {
            var result: Size = size
            if (size.height > maxHeight) {
                val scale = maxHeight.toFloat() / maxOf(size.height, 1).toFloat()
                val width = (size.width.toFloat() * scale + 0.5f).toInt()
                result = Size(width - (width % alignment), maxHeight)
            }
            return result
        }

        /**
         * Mirrors fitHeight along the other axis. Example: 7680×4320 with maxWidth 3840 and
         * alignment 2 gives scale 0.5, height 2160 → result 3840×2160; only the height is rounded
         * to the alignment.
         */
        @JvmStatic
        fun fitWidth(size: Size, maxWidth: Int, alignment: Int): Size {
            var result: Size = size
            if (size.width > maxWidth) {
                val scale = maxWidth.toFloat() / maxOf(size.width, 1).toFloat()
                val height = (size.height.toFloat() * scale + 0.5f).toInt()
                result = Size(maxWidth, height - (height % alignment))
            }
            return result
        }

        /**
         * Switches the overlay into its stop-action layout. When keepOptionsCard is false it also
         * handles the options card and logs an analytics event. If the preview is running and not
         * already paused, it pauses the preview, flags playerPaused and disables the record button
         * and timeline. It always disables the export button and rebinds the export bar's action
         * button to listener variant 9.
         */
        @JvmStatic
        fun applyRecordingUi(activity: Super16EditorActivity, keepOptionsCard: Boolean) {
            val table = StringTable.table
            if (!keepOptionsCard) {
                val optionsCard = activity.getBinding().optionsCard
                if (optionsCard != null) {
                    h0_2.show(optionsCard)
                }
                val eventName = StringTable.decode(-101928309627437L, table)
                val bundle = Bundle()
                val modeKey = StringTable.decode(-102009914006061L, table)
                // On an empty replay cache, mode is null and the bundle receives the string
                // "null", because null.toString() returns "null".
                val mode = activity.frameModeFlow.replayCache.firstOrNull() as FrameMode?
                bundle.putString(modeKey, mode?.name.toString())
                AnalyticsLogger.logEvent(eventName, bundle)
            }
            val surfaceView = activity.previewSurfaceView
            // Pauses only an active preview that this class has not already paused, so
            // playerPaused stays a true record of who paused it.
            if (surfaceView != null && surfaceView.isActive() && !activity.playerPaused) {
                activity.previewSurfaceView?.pause()
                activity.playerPaused = true
                if (activity.getBinding().statusOverlay != null) {
                    activity.flashMessage(StringTable.decode(-102035683809837L, table))
                }
                activity.playPauseIcon?.setImageResource(R.drawable.play)
                activity.getBinding().recordButton?.alpha = 0.3f
                activity.getBinding().recordButton?.isEnabled = false
                activity.getBinding().timelineView?.isEnabled = false
            }
            activity.getBinding().exportButton?.alpha = 0.3f
            activity.getBinding().exportButton?.isEnabled = false
            val actionButton = activity.getBinding().exportBar.actionButton
            actionButton?.setOnClickListener(EditorClickListener(activity, 9))
            activity.getBinding().exportBar.titleText.text = activity.getString(R.string.stop)
            activity.getBinding().exportBar.subtitleText.text = activity.getString(R.string.stop_action)
            val progressBar = activity.getBinding().exportBar.progressBar
            // The progress bar is visible only while PurchaseManager.priceState holds no value.
            progressBar.visibility = if (PurchaseManager.priceState.value == null) View.VISIBLE else View.GONE
            for (view in listOf<View?>(activity.getBinding().exportBar.startIcon, activity.getBinding().exportBar.endIcon)) {
                if (view != null) {
                    h0_2.show(view)
                }
            }
        }

        /**
         * Returns the overlay to its idle state. Playback is resumed only if playerPaused shows
         * that applyRecordingUi or showProcessingUi paused it.
         */
        @JvmStatic
        fun restoreIdleUi(activity: Super16EditorActivity) {
            val table = StringTable.table
            if (activity.playerPaused) {
                // An IllegalStateException from resuming is swallowed, so the pause flag is still
                // cleared and the controls are re-enabled below.
                try {
                    val surfaceView = activity.previewSurfaceView
                    if (surfaceView != null) {
                        surfaceView.control?.resume()
                    }
                    activity.playPauseIcon?.setImageResource(R.drawable.pause)
                    if (activity.getBinding().statusOverlay != null) {
                        activity.flashMessage(StringTable.decode(-102095813351981L, table))
                    }
                } catch (e: IllegalStateException) {
                    StringTable.decode(-102130173090349L, table)
                    StringTable.decode(-102164532828717L, table)
                }
                activity.playerPaused = false
                activity.getBinding().recordButton?.alpha = 1.0f
                activity.getBinding().recordButton?.isEnabled = true
                activity.getBinding().timelineView?.isEnabled = true
            }
            val optionsCard = activity.getBinding().optionsCard
            if (optionsCard != null) {
                h0_2.hide(optionsCard)
            }
            for (view in listOf<View?>(activity.getBinding().exportBar.startIcon, activity.getBinding().exportBar.endIcon)) {
                if (view != null) {
                    h0_2.show(view)
                }
            }
            // The export button is re-enabled at alpha 1.0 whatever state the player was in.
            activity.getBinding().exportButton?.alpha = 1.0f
            activity.getBinding().exportButton?.isEnabled = true
            val progressBar = activity.getBinding().exportBar.progressBar
            if (progressBar != null) {
                h0_2.hide(progressBar)
            }
        }

        /**
         * Switches the overlay into the processing layout. It pauses a running preview the same
         * way applyRecordingUi does, disables export, rebinds the action button to listener
         * variant 5 with a cancel subtitle, and brings the progress bar to the front.
         */
        @JvmStatic
        fun showProcessingUi(activity: Super16EditorActivity) {
            val optionsCard = activity.getBinding().optionsCard
            if (optionsCard != null) {
                h0_2.show(optionsCard)
            }
            val surfaceView = activity.previewSurfaceView
            if (surfaceView != null && surfaceView.isActive() && !activity.playerPaused) {
                activity.previewSurfaceView?.pause()
                activity.playerPaused = true
                if (activity.getBinding().statusOverlay != null) {
                    activity.flashMessage(StringTable.decode(-102426525833773L, StringTable.table))
                }
                activity.playPauseIcon?.setImageResource(R.drawable.play)
                val recordButton = activity.getBinding().recordButton
                if (recordButton != null) {
                    h0_2.hide(recordButton)
                }
            }
            activity.getBinding().exportButton?.alpha = 0.3f
            activity.getBinding().exportButton?.isEnabled = false
            val actionButton = activity.getBinding().exportBar.actionButton
            actionButton?.setOnClickListener(EditorClickListener(activity, 5))
            activity.getBinding().exportBar.titleText?.text = activity.getString(2131952171)
            activity.getBinding().exportBar.subtitleText?.text = activity.getString(R.string.cancel)
            val progressBar = activity.getBinding().exportBar.progressBar
            if (progressBar != null) {
                h0_2.show(progressBar)
            }
            for (view in listOf<View?>(activity.getBinding().exportBar.startIcon, activity.getBinding().exportBar.endIcon)) {
                if (view != null) {
                    // Posted to each view's message queue, so this step runs on a later main-loop
                    // pass than the rest of this method.
                    view.post { h0_2.hide(view) }
                }
            }
            activity.getBinding().exportBar.progressBar?.bringToFront()
        }

        /**
         * Returns a fixed subfolder of the public DCIM directory and creates it when missing. If
         * mkdirs fails, the exception is only recorded with Crashlytics and the same File is
         * returned anyway.
         */
        @JvmStatic
        fun defaultOutputDir(): File {
            val table = StringTable.table
            val file = File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                StringTable.decode(-85396980505133L, table)
            )
            if (!file.exists() && !file.mkdirs()) {
                FirebaseCrashlytics.getInstance()
                    .recordException(Exception(StringTable.decode(-85435635210797L, table)))
            }
            return file
        }

        /**
         * Builds a new output path from the DCIM folder, a prefix, a timestamp and a suffix.
         * Formatting with Locale.US keeps the digits in ASCII whatever the device locale.
         */
        @JvmStatic
        fun createOutputFile(activity: Activity): File {
            val table = StringTable.table
            // Below API 33, a permission check is made; a result other than 0 (PERMISSION_GRANTED)
            // triggers a request with request code 0. The request is asynchronous, so the path
            // below is built whether or not it is granted.
            if (Build.VERSION.SDK_INT < 33 && ContextCompat.checkSelfPermission(
                    activity,
                    StringTable.decode(-93939670456877L, table)
                ) != 0
            ) {
                ActivityCompat.requestPermissions(
                    activity,
                    arrayOf(StringTable.decode(-94120059083309L, table)),
                    0
                )
            }
            val stamp =
                SimpleDateFormat(StringTable.decode(-94300447709741L, table), Locale.US).format(Date())
            return File(
                defaultOutputDir().path + File.separator + StringTable.decode(-94412116859437L, table) +
                    stamp + StringTable.decode(-94433591695917L, table)
            )
        }
    }

    /**
     * The first call runs bindingHolder's lazy initializer; later calls return the same binding.
     */
    fun getBinding(): PlayerOverlayBinding =
        bindingHolder.value

    fun requireViewModel(): FilterViewModel = editorViewModel

    /**
     * Prepares FrameEngine, then emits the saved FrameMode into frameModeFlow. The mode is stored
     * as an ordinal, so reordering the FrameMode constants changes which mode a saved value maps
     * to.
     */
    fun loadFrameMode() {
        FrameEngine.prepare()
        val frameModeStore = frameModeFlow
        val prefs: SharedPreferences = b_2.processorSettings
        val savedOrdinal: Int = prefs.getInt("frameMode", FrameMode.FILM_SUPER16MM_RAW.ordinal)
        var frameMode: FrameMode? = null
        for (frameMode2 in FrameMode.values()) {
            if (frameMode2.ordinal == savedOrdinal) {
                frameMode = frameMode2
                break
            }
        }

        // An ordinal with no matching constant, such as one out of range, falls back to
        // FILM_SUPER16MM_RAW, as does a missing preference.
        frameModeStore.tryEmit(frameMode ?: FrameMode.FILM_SUPER16MM_RAW)
    }

    // -----------------------------------------------------------------------
    // Surface / aspect-ratio helpers
    // -----------------------------------------------------------------------

    fun aspectOf(size: Size): Float {
        return size.width.toFloat() / size.height
    }

    // Horizontal and vertical preview scale for the given quarter-turn rotation.
    fun computeScale(rotation: Int): Pair<Float, Float> {
        // Before setupRenderer has stored sizes, no scaling is applied.
        if (!sizeReady) {
            return Pair(1.0f, 1.0f)
        }
        var first = 1.0f
        val second: Float
        when (rotation) {
            // For 0 and 2, the preview is compared with the unrotated output. Example: preview
            // aspect 2.0 and output 1.7777778 give previewScale 1.125 and first stays 1.0, so the
            // method returns (1.125, 1.0). If the output is the wider one, it returns (1.0,
            // output/preview) instead.
            0, 2 -> {
                val previewScale = if (aspectOf(AppUtils.previewSize()) > aspectOf(AppUtils.outputSize())) {
                    aspectOf(AppUtils.previewSize()) / aspectOf(AppUtils.outputSize())
                } else {
                    1.0f
                }
                if (aspectOf(AppUtils.outputSize()) > aspectOf(AppUtils.previewSize())) {
                    first = aspectOf(AppUtils.outputSize()) / aspectOf(AppUtils.previewSize())
                }
                // The two values are swapped here, so in this branch the first value is the
                // preview-over-output ratio and the second is the output-over-preview ratio.
                second = first
                first = previewScale
            }
            // For 1 and 3, the output size is rotated first; here the first value is the
            // rotated-output-over-preview ratio and the second is its inverse. At most one of them
            // exceeds 1, and both are 1 when the aspects match.
            1, 3 -> {
                second = if (aspectOf(AppUtils.previewSize()) > aspectOf(ListUtils.rotate(AppUtils.outputSize(), true))) {
                    aspectOf(AppUtils.previewSize()) / aspectOf(ListUtils.rotate(AppUtils.outputSize(), true))
                } else {
                    1.0f
                }
                if (aspectOf(ListUtils.rotate(AppUtils.outputSize(), true)) > aspectOf(AppUtils.previewSize())) {
                    first = aspectOf(ListUtils.rotate(AppUtils.outputSize(), true)) / aspectOf(AppUtils.previewSize())
                }
            }
            else -> second = 1.0f
        }
        return Pair(first, second)
    }

    /**
     * Replaces the TextureView inside preview_container with a fresh one. The old view's
     * SurfaceTexture is released before the view is removed. The new view is inserted at index 0,
     * behind the container's other children, and gets the same surfaceListener that onCreate
     * initialized. Nothing happens when preview_layer is absent.
     */
    fun resetTextureView() {
        if (findViewById<View?>(R.id.preview_layer) != null) {
            val oldView = textureView
            if (oldView != null) {
                val surfaceTexture = oldView.surfaceTexture
                surfaceTexture?.release()
                (findViewById<View?>(R.id.preview_container) as FrameLayout).removeView(oldView)
            }
            textureView = TextureView(this)
            (findViewById<View?>(R.id.preview_container) as FrameLayout).addView(
                textureView, 0, ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
            textureView?.surfaceTextureListener = surfaceListener
        }
    }

    // -----------------------------------------------------------------------
    // Renderer setup
    // -----------------------------------------------------------------------
    fun setupRenderer(mode: FrameMode) {
        val ratio = aspectRatio
        val table = StringTable.table
        val size: Size
        if (mediaType == CaptureMode.IMAGE) {
            val source = mediaSource
            size = source!!.getSize()
        } else {
            val width: Int = videoPreview!!.videoWidth
            val height: Int = videoPreview!!.videoHeight
            size = Size(width, height)
        }
        sourceSize = size
        // When no encoder is found, or a capability reports 0, the fallbacks below apply: 1920 ×
        // 1080 maximum and alignment 2.
        val info: MediaCodecInfo? = CodecUtils.findEncoder(CodecUtils.getPreferredVideoCodec())
        val videoCapabilities = info?.getCapabilitiesForType(CodecUtils.getPreferredVideoCodec())?.videoCapabilities
        val maxWidth = videoCapabilities?.supportedWidths?.upper?.takeIf { it != 0 } ?: 1920
        val maxHeight = videoCapabilities?.supportedHeights?.upper?.takeIf { it != 0 } ?: 1080
        val widthAlignment = videoCapabilities?.widthAlignment?.takeIf { it != 0 } ?: 2
        val heightAlignment = videoCapabilities?.heightAlignment?.takeIf { it != 0 } ?: 2
        val prefs: SharedPreferences = b_2.default
        // The resolution preference is compared with option strings from resources. If it matches
        // none of them, AppUtils keeps its previous output size.
        val resolution: String = prefs.getString("prefResolution", AppContext.get().getString(2131952192)) ?: ""
        // Each branch computes width = target height × aspectRatio, truncated and rounded down to
        // widthAlignment. Example: 4320 × 1.7777778 → 7680×4320. On an encoder limited to
        // 3840×2160, fitWidth reduces this to 3840×2160, and fitHeight leaves it unchanged.
        if (resolution == getString(2131952193)) {
            val width = (4320 * aspectRatio).toInt()
            val alignedWidth = width - (width % widthAlignment)
            val target = Size(alignedWidth, 4320)
            AppUtils.setOutputSize(fitHeight(fitWidth(target, maxWidth, heightAlignment), maxHeight, widthAlignment))
        } else if (resolution == getString(2131952191)) {
            val width = (2160 * aspectRatio).toInt()
            val alignedWidth = width - (width % widthAlignment)
            val target = Size(alignedWidth, 2160)
            AppUtils.setOutputSize(fitHeight(fitWidth(target, maxWidth, heightAlignment), maxHeight, widthAlignment))
        } else if (resolution == getString(2131952189)) {
            val width = (1080 * aspectRatio).toInt()
            val alignedWidth = width - (width % widthAlignment)
            val target = Size(alignedWidth, 1080)
            AppUtils.setOutputSize(fitHeight(fitWidth(target, maxWidth, heightAlignment), maxHeight, widthAlignment))
        } else if (resolution == getString(2131952192)) {
            val width = (720 * aspectRatio).toInt()
            val alignedWidth = width - (width % widthAlignment)
            AppUtils.setOutputSize(Size(alignedWidth, 720))
        } else if (resolution == getString(2131952190)) {
            val width = (480 * aspectRatio).toInt()
            val alignedWidth = width - (width % widthAlignment)
            AppUtils.setOutputSize(Size(alignedWidth, 480))
            // 480 × 1.7777778 truncates to 853. With alignment 2 that becomes 852, so 853 remains
            // only when widthAlignment is 1; in that case it is replaced with 848×480.
            if (AppUtils.outputSize().width == 853) {
                AppUtils.setOutputSize(Size(848, 480))
            }
        }
        val root = getBinding().root
        AppUtils.layoutPreview(controlsVisible, aspectRatio, root, true)
        getBinding().frameModeView.applyFrame(mode)
        Log.i(TAG, StringTable.decode(-93535943531053L, table) + AppUtils.outputSize())
        // Set before computeScale so the scale is computed from the real sizes rather than the (1,
        // 1) default.
        sizeReady = true
        val scale = computeScale(selectedIndex)
        val scaleX: Float = scale.first
        val scaleY: Float = scale.second

        // The previous renderer is released before the new one is built, so two renderers never
        // hold the surface at once.
        renderer?.let {
            it.release()
            renderer = null
        }
        val outputSize = AppUtils.outputSize()
        val previewSize = AppUtils.previewSize()
        val progressCallback = ActivityCallback(
            1,
            this,
            Super16EditorActivity::class.java,
            StringTable.decode(-108048638024237L, table),
            StringTable.decode(-108113062533677L, table),
            0,
            1
        )
        val type = mediaType
        val bitmap: Bitmap? = mediaSource?.getBitmap()
        // The shared shader parameters return to the centre with no zoom every time a renderer is
        // built.
        shaderParams.x = 0.5f
        shaderParams.y = 0.5f
        shaderParams.scale = 1.0f
        val params = ListUtils.singletonList(shaderParams)
        val newRenderer = FrameProcessor2(
            this, outputSize, previewSize, false, mode, scaleX, scaleY,
            progressCallback = progressCallback,
            mediaType = type,
            bitmap = bitmap,
            shaderParams = params
        )
        renderer = newRenderer
        // The scale is also applied after construction, this time with the current rotation index.
        newRenderer.setScale(scaleX, scaleY, selectedIndex)
        // The surface buffers are fixed to the output size, while the view's own aspect ratio
        // comes from aspectRatio as read at the start of this call.
        previewSurfaceView!!.setAspectRatio(ratio)
        previewSurfaceView!!.holder
            .setFixedSize(AppUtils.outputSize().width, AppUtils.outputSize().height)
    }

    /**
     * Maps BlockState by ordinal: 0 gives the recording layout while keeping the options card, 1
     * and 4 give it with the analytics event, 2 the processing layout and 3 the idle layout.
     * Reordering BlockState changes this mapping. An IllegalStateException is printed and
     * swallowed, and any other exception propagates.
     */
    fun onBlockStateChanged(state: BlockState) {
        try {
            lifecycleScope.launch(Dispatchers.IO, block = ErrorReportingCoroutine(2, null))
            when (state.ordinal) {
                0 -> applyRecordingUi(this, true)
                1 -> applyRecordingUi(this, false)
                2 -> showProcessingUi(this)
                3 -> restoreIdleUi(this)
                4 -> applyRecordingUi(this, false)
                else -> throw NoWhenBranchMatchedException()
            }
            curveController?.refresh()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    /**
     * Releases the video preview and renderer but keeps mediaSource, which startExport still needs
     * after calling this. It then queues the same two tasks that onPause queues.
     */
    fun releasePlayback() {
        videoPreview?.release()
        videoPreview = null
        renderer?.release()
        renderer = null
        TaskQueue.enqueue(SettingsActionHandler(2))
        TaskQueue.enqueue(EditorCallback(this, 0))
    }

    /** Releases the renderer only; the playback source stays for the next setupRenderer. */
    fun releaseVideoProcessor() {
        renderer?.release()
        renderer = null
    }

    /**
     * Loads the frame mode first, so the emitted mode is current before the scroll view moves to
     * the view model's selected filter index and thumbnails reload.
     */
    fun reloadFrames() {
        loadFrameMode()
        frameScrollView?.moveToPosition(requireViewModel().indexOfCurrentFilter(), false)
        refreshFrames()
    }

    // -----------------------------------------------------------------------
    // Export
    // -----------------------------------------------------------------------
    fun startExport(option: Int) {
        if (PurchaseManager.blockState.value != BlockState.UNBLOCKED) {
            return
        }
        val table = StringTable.table
        val eventName = StringTable.decode(-96263247764013L, table)
        val bundle = Bundle()
        val modeKey = StringTable.decode(-96362032011821L, table)
        val mode = frameModeFlow.replayCache.firstOrNull() as FrameMode?
        bundle.putString(modeKey, mode?.name.toString())
        val filterKey = StringTable.decode(-96387801815597L, table)
        val filter = requireViewModel().selectedFilter
        bundle.putString(filterKey, filter?.id.toString())
        AnalyticsLogger.logEvent(eventName, bundle)
        val path: String = createOutputFile(this).path ?: return
        releasePlayback()
        val size = AppUtils.outputSize()
        val source = mediaSource ?: return
        val selectedFilter = requireViewModel().purchaseState()
        val exportMode = (frameModeFlow.replayCache.firstOrNull() as FrameMode?) ?: FrameMode.FILM_SUPER16MM_RAW
        // Once exportTask is non-null, onPause, onResume, onStart and onStop stop touching
        // playback.
        exportTask = FrameRenderer(
            source, path, selectedFilter, this, size, exportMode, selectedIndex, fullFrame,
            mutableListOf(shaderParams)
        )
        h0_2.show(getBinding().exportCard)
        getBinding().exportProgress.setUserInputEnabled(false)
        getBinding().exportProgress.setProgress(0)
        getBinding().exportProgress.getThumb().mutate().setAlpha(0)
        getBinding().exportTitle.text = StringTable.decode(-96482291096109L, table)
        h0_2.show(getBinding().exportIcon)
        h0_2.show(getBinding().exportLabel)
        getBinding().exportCardButton.setOnClickListener(ClickAction(3))
        lifecycleScope.launch { ProgressUpdater(this@Super16EditorActivity, option, path).update() }
    }

    /**
     * The toast_text view must exist or the !! throws. The alpha animation waits 700 ms, then
     * fades from 1 to 0 over 1000 ms.
     */
    fun flashMessage(message: String) {
        val view = findViewById<TextView>(R.id.toast_text)!!
        val animation: Animation = AlphaAnimation(1.0f, 0.0f)
        animation.duration = 1000L
        animation.startOffset = 700L
        view.visibility = View.VISIBLE
        view.text = message
        view.startAnimation(animation)
        view.visibility = View.INVISIBLE
    }

    /**
     * Toggles the side panel. Hiding it reconnects the main video surface's end to touch_area's
     * end and lays the preview out without controls. Showing it reconnects that end to
     * preview_layer's start, refreshes the pro flags and sets the panel's progress from fullFrame.
     * onCreate calls this once while controlsVisible is still true, so the editor opens with the
     * panel hidden.
     */
    fun toggleControls() {
        val table = StringTable.table
        mediaSource?.updateProgress(100)
        val root = rootView
        // Haptic feedback is skipped when haptics are muted or touch_area was not found.
        if (!AppUtils.hapticsMuted && root != null) {
            root.performHapticFeedback(4, 2)
        }
        if (controlsVisible) {
            getBinding().sidePanel.visibility = View.GONE
            controlsVisible = false
            val constraintSet = ConstraintSet()
            constraintSet.clone(findViewById<View>(R.id.touch_area) as ConstraintLayout)
            constraintSet.connect(R.id.main_video_surface, ConstraintSet.END, R.id.touch_area, ConstraintSet.END, 0)
            constraintSet.applyTo(findViewById<View>(R.id.touch_area) as ConstraintLayout)
            AppUtils.layoutPreview(false, aspectRatio, getBinding().root, true)
            renderer?.setControlsVisible(false)
        } else {
            AnalyticsLogger.logAction(StringTable.decode(-89623228324397L, table))
            getBinding().sidePanel.visibility = View.VISIBLE
            getBinding().primarySliders.proVisible = (
                PurchaseManager.proStatus != StringTable.decode(-89696242768429L, table)
            )
            getBinding().secondarySliders.proVisible = (
                PurchaseManager.proStatus != StringTable.decode(-89717717604909L, table)
            )
            val constraintSet = ConstraintSet()
            constraintSet.clone(findViewById<View>(R.id.touch_area) as ConstraintLayout)
            constraintSet.connect(R.id.main_video_surface, ConstraintSet.END, R.id.preview_layer, ConstraintSet.START, 0)
            constraintSet.applyTo(findViewById<View>(R.id.touch_area) as ConstraintLayout)
            AppUtils.layoutPreview(true, aspectRatio, getBinding().root, true)
            controlsVisible = true
            if (!fullFrame) {
                getBinding().sidePanel.setInterpolatedProgress(0.0f)
            } else {
                getBinding().sidePanel.setInterpolatedProgress(1.0f)
            }
            renderer?.setControlsVisible(true)
        }
        curveController?.refresh()
    }

    // -----------------------------------------------------------------------
    // Frame gallery
    // -----------------------------------------------------------------------
    fun refreshFrames() {
        val framesPreview = getBinding().framesPreview
        if (framesPreview != null && framesPreview.isActive()) {
            return
        }
        lifecycleScope.launch(Dispatchers.IO + exceptionHandler, block = { EditorThumbnailLoader(this@Super16EditorActivity).load() })
    }

    // -----------------------------------------------------------------------
    // onActivityResult
    // -----------------------------------------------------------------------
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 2 && data != null) {
            com.bumptech.glide.d_2.importPresetFromIntent(this, presetRepository, data, SettingsActionHandler(3))
        }
        if (requestCode == 3 && data != null) {
            presetRepository.handleSignInResult(this, data)
        }
    }

    // -----------------------------------------------------------------------
    // onConfigurationChanged
    // -----------------------------------------------------------------------
    override fun onConfigurationChanged(configuration: Configuration) {
        super.onConfigurationChanged(configuration)
        val error = runCatching {
            if (resources.configuration.orientation == 1) {
                getBinding().sidePanel.alpha = 0.0f
                getBinding().playerMotion.alpha = 0.0f
                h0_2.show(getBinding().portraitHint)
            } else {
                getBinding().sidePanel.alpha = 1.0f
                getBinding().playerMotion.alpha = 1.0f
                h0_2.hide(getBinding().portraitHint)
            }
        }.exceptionOrNull()
        if (error != null && error !is CancellationException) {
            FirebaseCrashlytics.getInstance().recordException(error)
            error.printStackTrace()
        }
    }

    // -----------------------------------------------------------------------
    // onCreate
    // -----------------------------------------------------------------------
    override fun onCreate(bundle: Bundle?) {
        // Called before super.onCreate, ahead of any window content.
        EdgeToEdge.enable(this)
        super.onCreate(bundle)
        val table = StringTable.table
        AnalyticsLogger.logAction(StringTable.decode(-86019750763053L, table))
        editorViewModel = ViewModelProvider(this)[FilterViewModel::class.java]

        val contentRoot = getBinding().root
        contentRoot.keepScreenOn = true
        setContentView(contentRoot)
        rootView = findViewById(R.id.touch_area)

        val extras = intent.extras!!
        val uri = extras.getParcelable<Uri>(StringTable.decode(-127925746670125L, table))
        if (uri == null) {
            finish()
            return
        }
        inputUri = uri
        val extras1 = intent.extras!!
        val serializable: Serializable? = extras1.getSerializable(StringTable.decode(-128011646016045L, table))
        val type = serializable as? CaptureMode
        if (type == null) {
            finish()
            return
        }
        mediaType = type
        val root = rootView

        getBinding().backButton.setOnClickListener(EditorClickListener(this, 10))
        val prefs: SharedPreferences = b_2.processorSettings
        // The debug text reference is stored only in debug mode; otherwise the view is passed to
        // h0_2.hide.
        if (!prefs.getBoolean("debug_mode", false)) {
            h0_2.hide(getBinding().debugText)
        } else {
            debugTextRef = WeakReference(getBinding().debugText)
        }
        mediaController = root!!.findViewById(R.id.universal_media_controller)
        val surfaceView = root.findViewById<View>(R.id.preview_surface) as FixedAspectSurfaceView
        previewSurfaceView = surfaceView
        surfaceView.holder.addCallback(this)
        textureView = root.findViewById<View>(2131361808) as TextureView
        surfaceListener = PreviewSurfaceListener(this, 1)
        textureView!!.surfaceTextureListener = surfaceListener
        val icon = root.findViewById<View>(R.id.play_pause_icon) as ImageView
        playPauseIcon = icon
        icon.setOnClickListener(EditorClickListener(this, 4))
        frameScrollView = root.findViewById<View>(R.id.frameScrollView) as NewDiscreteScrollView
        val delegates = listOf(
            FilterDelegates.presetDelegate(this, ValueFormatter(3)),
            FilterDelegates.headerDelegate(this, EditorCallback(this, 2)),
            FilterDelegates.buttonDelegate(this, EditorCallback(this, 3)),
            FilterDelegates.editableDelegate(this, ValueFormatter(3), EditorCallback(this, 4))
        )
        filterAdapter = DelegateAdapter(delegates)
        frameScrollView!!.adapter = filterAdapter
        frameScrollView!!.setOnCurrentPositionChangedListener(EditorActionHandler(this, 5))

        // Appearing and disappearing animators for panelContainer move the side panel across 150
        // dp in 200 ms, in opposite directions.
        val animator = ObjectAnimator.ofPropertyValuesHolder(
            getBinding().sidePanel,
            PropertyValuesHolder.ofFloat(
                StringTable.decode(-91839431449133L, table),
                b_2.dpToPx(this, 150.0f),
                0.0f
            )
        )
        animator.duration = 200L
        animator.interpolator = DecelerateInterpolator()
        val animator2 = ObjectAnimator.ofPropertyValuesHolder(
            getBinding().sidePanel,
            PropertyValuesHolder.ofFloat(
                StringTable.decode(-91942510664237L, table),
                0.0f,
                b_2.dpToPx(this, 150.0f)
            )
        )
        animator2.duration = 200L
        animator2.interpolator = DecelerateInterpolator()
        val layoutTransition = LayoutTransition()
        layoutTransition.setAnimator(LayoutTransition.APPEARING, animator)
        layoutTransition.setAnimator(LayoutTransition.DISAPPEARING, animator2)
        getBinding().panelContainer.layoutTransition = layoutTransition

        previewSurfaceView!!.setPreviewGestureListener(EditorCallbacks(this))

        val galleryEmpty = findViewById<TextView>(R.id.gallery_empty)!!
        galleryEmpty.setOnClickListener(com.google.android.material.snackbar.KindClickListener(8, galleryEmpty, this))
        val speedView = root.findViewById<ImageView>(R.id.playPauseSpeed)!!
        speedView.setOnClickListener(EditorClickHandler(speedView, this, 0))
        val callView = findViewById<ImageView>(R.id.call)!!
        callView.setOnClickListener(EditorClickHandler(callView, this, 1))
        val reloadView = findViewById<ImageView>(R.id.reloadFrames)!!
        reloadView.setOnClickListener(EditorClickHandler(reloadView, this, 2))

        // The label reads save for images and record_preview for every other CaptureMode.
        getBinding().exportButton.text = getString(
            if (mediaType == CaptureMode.IMAGE) {
                R.string.save
            } else {
                R.string.record_preview
            }
        )
        getBinding().exportButton.setOnClickListener(EditorClickListener(this, 0))
        getBinding().menuButton.setOnClickListener(EditorClickListener(this, 1))
        // Loads the waveform flag from preferences into the shared AtomicBoolean, then picks the
        // button icon from it.
        val useWaveform: AtomicBoolean = RenderScriptHolder.useWaveform
        useWaveform.set(b_2.processorSettings.getBoolean("KEY_USE_WAVEFORM", false))
        if (!useWaveform.get()) {
            getBinding().waveformButton.setImageResource(2131231159)
        } else {
            getBinding().waveformButton.setImageResource(2131231094)
        }
        getBinding().waveformButton.setOnClickListener(EditorClickListener(this, 2))
        getBinding().settingsButton.setOnClickListener(EditorClickListener(this, 3))

        getBinding().frameModeView.updateVisibility()
        getBinding().exportBar.confirmButton.setOnTouchListener(HapticTouchListener(4))
        getBinding().exportBar.confirmButton.setOnClickListener(EditorClickListener(this, 7))
        getBinding().exportBar.cancelButton.setOnClickListener(EditorClickListener(this, 8))
        orientationListener = OrientationListener(this, 1)

        // Collectors and tasks are tied to lifecycleScope, so they are cancelled when the activity
        // is destroyed.
        lifecycleScope.launchWhenCreated(EditorTitleCollector(this, null))
        lifecycleScope.launch(block = EditorFlowCollector(this, null))
        RenderScriptHolder.sessionFlag.set(false)
        // Runs while controlsVisible is still true, so this first call takes the hide branch.
        toggleControls()
        Handler(Looper.getMainLooper())
        lifecycleScope.launchWhenCreated(EditorFlowCollector2(this, null))
        lifecycleScope.launchWhenStarted(EditorStartTask(this, null))
        getBinding().playerMotion.addTransitionListener(LayoutRefresher(this, 1))

        presetRepository = ViewModelProvider(this)[PresetRepository::class.java]
        lifecycleScope.launch(block = EditorStateCollector(this, null))
        getBinding().optionsCard.canRotate = true
        getBinding().exportCard.canRotate = true
        getBinding().filterCard.otherHideCard = getBinding().optionsCard
    }

    // -----------------------------------------------------------------------
    // onPause / onResume / onStart / onStop
    // -----------------------------------------------------------------------
    override fun onPause() {
        super.onPause()
        if (videoExportTask == null && exportTask == null) {
            paused = true
            popup?.dismiss(false)
            FrameEngine.frameListeners.remove(previewSurfaceCallback)
            FrameEngine.stateListeners.remove(displaySensorListener)
            orientationListener.disable()
            val view = textureView
            if (view != null) {
                h0_2.hide(view)
            }
            // Fully releases playback when the preview and renderer are running; otherwise only pauses rendering.
            run releaseCheck@{
                // A full release happens only when the preview has shown a frame, the renderer's
                // surface and decoder are ready, and neither side is already releasing or
                // stopping. The stopping and isReleasing flags are set first so that any other
                // path checking them sees the teardown in progress.
                if (renderer != null && videoPreview != null) {
                    val preview = videoPreview
                    if (preview != null && preview.hasFirstFrame) {
                        val activeRenderer = renderer
                        if (activeRenderer != null && activeRenderer.surfaceReady.get() && activeRenderer.decoderReady.get()) {
                            val preview1 = videoPreview
                            if (preview1 == null || !preview1.isReleasing) {
                                val activeRenderer1 = renderer
                                if (activeRenderer1 == null || !activeRenderer1.stopping) {
                                    renderer?.stopping = true
                                    videoPreview?.isReleasing = true
                                    val preview2 = videoPreview
                                    if (preview2 != null) {
                                        val player = preview2.player
                                        if (player != null && player.isPlaying()) {
                                            preview2.player?.stop()
                                        }
                                    }
                                    videoPreview?.release()
                                    videoPreview = null
                                    mediaSource?.release()
                                    mediaSource = null
                                    renderer?.release()
                                    renderer = null
                                    return@releaseCheck
                                }
                            }
                        }
                    }
                    // Reached when renderer and preview both exist but are not ready for a full
                    // release; rendering is only asked to pause.
                    renderer?.pauseRequested?.set(true)
                }
            }
            // After a full release the renderer is null and this is skipped. After the
            // pause-request path, a renderer with a media source is still released here together
            // with the source.
            if (renderer != null) {
                val source = mediaSource
                if (source != null) {
                    source.release()
                    mediaSource = null
                    renderer?.release()
                    renderer = null
                }
            }
            TaskQueue.enqueue(SettingsActionHandler(2))
            TaskQueue.enqueue(EditorCallback(this, 0))
        }
    }

    /**
     * Mirrors onPause: it re-registers listeners, re-enables orientation tracking and reloads the
     * frame mode and thumbnails, unless an export is running.
     */
    override fun onResume() {
        super.onResume()
        if (videoExportTask == null && exportTask == null) {
            paused = false
            FrameEngine.frameListeners.add(previewSurfaceCallback)
            FrameEngine.stateListeners.add(displaySensorListener)
            orientationListener.enable()
            loadFrameMode()
            refreshFrames()
            lifecycleScope.launch(block = AppStartupSuspend(2, null))
        }
    }

    /**
     * Paired with the release in onStop; both are skipped while an export task exists.
     */
    override fun onStart() {
        super.onStart()
        if (videoExportTask == null && exportTask == null) {
            PlayerController.acquire(StringTable.decode(-86307513571885L, StringTable.table))
        }
    }

    override fun onStop() {
        super.onStop()
        if (videoExportTask == null && exportTask == null) {
            PlayerController.release(StringTable.decode(-86337578342957L, StringTable.table))
        }
    }

    // -----------------------------------------------------------------------
    // SurfaceHolder.Callback
    // -----------------------------------------------------------------------
    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
    }

    /**
     * Detaches the renderer from the surface once the holder reports it destroyed, so the renderer
     * is not left holding it.
     */
    override fun surfaceDestroyed(holder: SurfaceHolder) {
        renderer?.setSurface(null)
    }

    // -----------------------------------------------------------------------
    // Back press / destroy
    // -----------------------------------------------------------------------
    override fun onBackPressed() {
        super.onBackPressed()
        videoPreview?.release()
        videoPreview = null
        mediaSource?.release()
        mediaSource = null
        renderer?.release()
        renderer = null
    }

    /**
     * orientationListener is checked with isInitialized because onCreate can finish early, on
     * missing extras, before assigning it; listener removal is harmless if they were never added.
     */
    override fun onDestroy() {
        FrameEngine.frameListeners.remove(previewSurfaceCallback)
        FrameEngine.stateListeners.remove(displaySensorListener)
        if (::orientationListener.isInitialized) {
            orientationListener.disable()
        }
        finish()
        super.onDestroy()
    }
}
