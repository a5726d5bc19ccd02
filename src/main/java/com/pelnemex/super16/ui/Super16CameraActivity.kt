/*
 * Runs a camera screen that previews and records video through a FrameProcessor fed by a
 * CameraController. It also hosts the preset strip, the processing sliders, the lock and export
 * cards and the permission and first-run flow. The current frame mode lives in frameModeFlow, a
 * replay-1 shared flow: onResume emits the saved mode, and preset selection and refreshFrameMode
 * emit into it, while its replay cache is read everywhere as the current mode. openCamera drops
 * the old controller and processor and starts an opener job, and setupProcessor builds the
 * processor from the resolution preference, the codec limits and the camera's output sizes.
 * onPause and closeCamera tear both down. The paused flag, processor and cameraController are
 * shared between these paths, and openCamera does nothing while paused.
 */
package com.pelnemex.super16.ui

import app.compat.CommonUtils.Companion as ViewAnimations
import android.animation.LayoutTransition
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.media.MediaCodecInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.support.v4.media.session.b_2
import android.util.Log
import android.util.Range
import android.util.Size
import android.view.KeyEvent
import android.view.Surface
import android.view.SurfaceHolder
import android.view.TextureView
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.datastore.preferences.protobuf.h0_2
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.scheduling.AppContextHolder as AppProvider
import androidx.appcompat.app.AppCompatActivity
import kotlin.coroutines.resume
import app.camera.AdapterSetupAction as ErrorForwarder
import app.super16.tasks.CameraStartTask as BalanceCollector
import app.super16.tasks.CameraActivityAction as CameraActions
import app.super16.tasks.CameraClickListener
import app.super16.tasks.CameraEventHandler as CameraEventListener
import app.super16.tasks.ActivityCallbacks as CameraFunctions
import app.super16.tasks.CameraListener as CameraGestureListener
import app.super16.tasks.OrientationListener as CameraOrientationListener
import app.super16.tasks.CameraFlowCollector2 as CameraStateCollector
import app.super16.tasks.AppUtils as CameraUtils
import camera.ControlMode
import app.super16.tasks.CameraFrameModeRefresher as DeferredSetup
import app.super16.tasks.FrameModeApplier as CameraOpener
import app.super16.tasks.CameraFlowCollector as EntitlementObserver
import app.super16.tasks.CameraStartCoroutine as ExposureCollector
import app.super16.tasks.CameraStopCoroutine as FocusCollector
import app.super16.tasks.startActivityCoroutine
import app.super16.tasks.handleCaptureState
import app.super16.tasks.currentPreset
import app.super16.tasks.setProVisible
import app.super16.tasks.setScale
import app.super16.tasks.CameraThumbnailLoader
import app.super16.tasks.ErrorReportingCoroutine as LockStateRefresh
import app.super16.tasks.CameraSetupCoroutine2 as LutCollector
import app.super16.tasks.LayoutRefresher as MotionTransitionListener
import camera.PermissionDialog
import app.super16.tasks.FlowCollectorStarter as PowerCollector
import app.super16.tasks.CameraSetupCoroutine as PresetCollector
import app.super16.tasks.PixelAdjustment as RecordToggleListener
import app.super16.tasks.CameraRecordCoroutine as RecordingCollector
import app.super16.tasks.EditorLaunchCoroutine as RemoteCollector
import app.super16.tasks.AppStartupSuspend as ResumeRefresh
import app.super16.tasks.CameraPreviewCollector as ScaleCollector
import app.super16.tasks.ActivityTaskRunner as SettingsListener
import app.super16.tasks.CameraFrameModeLoader as SettingsSync
import app.super16.tasks.TitleFlowStarter as StorageCollector
import app.super16.tasks.PreviewSurfaceListener as TextureListener
import app.super16.tasks.CameraPipelineCoroutine as UiStateCollector
import app.super16.tasks.VideoCapabilitiesCoroutine as VideoCapabilitiesQuery
import app.super16.tasks.ViewClickListener
import app.super16.tasks.CameraCollectCoroutine as ViewModelObserver
import app.super16.tasks.CameraZoomStarter as ZoomCollector
import app.camera.CameraController
import app.camera.CameraCallback
import app.camera.CameraController2
import app.camera.SettingsActionHandler as CaptureLambdas
import app.camera.CameraShutdownTask as ControllerTask
import capture.PreviewStateTracker
import com.pelnemex.super16.FrameMode
import com.pelnemex.super16.presets.Preset
import com.pelnemex.super16.widget.CheckableChipView
import com.pelnemex.super16.widget.FixedAspectSurfaceView
import com.pelnemex.super16.widget.FullscreenGraphView
import com.pelnemex.super16.widget.InsetAwareConstraintLayout
import com.pelnemex.super16.widget.NewDiscreteScrollView
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.collect.DelegateAdapter as PresetAdapter
import app.collect.CollectorDefaults as ProgressObserver
import app.collect.ActionWrapper as RecorderCallback
import app.player.BlockState as AccessState
import app.player.AnalyticsLogger as Analytics
import app.player.PurchaseManager as AppState
import app.player.ResourceSetupCoroutine as BackgroundSync
import app.player.CurveController as GraphController
import app.player.RenderScriptHolder as ScopeFlags
import app.player.PlayerController as ScreenTracker
import app.player.StartupCoordinator
import app.ui.binding.PlayerLayoutBinding as ActivityCameraBinding
import androidx.core.view.WindowCompat
import app.ui.handlers.VideoPreview as VideoExporter
import app.resolution.PrefsEditor as BackgroundQueue
import app.resolution.SettingsPopup as CameraPopup
import app.resolution.FirstRunPrefs as FirstRun
import app.resolution.PrefsEditor2 as ReviewPrefs
import java.io.File
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlin.coroutines.suspendCoroutine
import kotlin.math.pow
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.video.frames.CaptureMode as MediaType
import app.filter.FilterPreviews as PresetItems
import processing.FrameProcessor
import app.recorder.SurfaceRecorder as CodecRecorder
import app.recorder.VideoRecorder as LegacyRecorder
import app.recorder.RecorderControl as Recorder
import scale.UiScale
import app.ralbero.FilmSettings as ProcessingSettings
import app.ralbero.ScrollChangeHandler as SettingsScrollListener
import sizing.SizeMath
import strings.StringVault
import app.presets.AuthViewModel as ImportViewModel
import app.presets.FilterViewModel as PresetViewModel

/**
 * Implements SurfaceHolder.Callback for the preview view's holder, registered in onCreate, and
 * CameraCallback so the controller can reach it; the companion holds static helpers that take the
 * activity as an argument.
 */
class Super16CameraActivity : AppCompatActivity(), SurfaceHolder.Callback, CameraCallback {

    /**
     * Set true in onPause and false in onResume; openCamera returns before creating a controller
     * while it is true. Volatile makes a write on the main thread visible to other threads that
     * read the field.
     */
    @Volatile
    var paused = false

    @Volatile
    var closing = false

    /**
     * Assigned by exportVideo; onStart and onStop only acquire and release ScreenTracker while it
     * is null.
     */
    var exporter: VideoExporter? = null
    /** The camera opener that openCamera started last; a newer one cancels it before it builds its processor. */
    var opener: kotlinx.coroutines.Job? = null
    /**
     * Both view models are obtained in onCreate, so lateinit access before that throws; this one
     * handles preset import and the external sign-in result in onActivityResult.
     */
    lateinit var importViewModel: ImportViewModel
    /**
     * Receives selectPreset on each preset pick and supplies currentPreset to the exporter.
     */
    lateinit var presetViewModel: PresetViewModel
    /**
     * Created by setupProcessor; openCamera, closeCamera and onPause each release it and set it to
     * null, and surfaceDestroyed clears its output surface.
     */
    @JvmField
    var processor: FrameProcessor? = null
    /**
     * Gets surfaceTextureListener in onCreate; onPause hides it.
     */
    var textureView: TextureView? = null
    var surfaceTexture: SurfaceTexture? = null
    @JvmField
    var rootLayout: InsetAwareConstraintLayout? = null
    var outputFile: File? = null
    /**
     * The pause/resume button; the lock cards swap its icon and onPause reinstalls
     * pauseClickListener on it.
     */
    @JvmField
    var pauseButton: ImageView? = null
    lateinit var surfaceTextureListener: TextureListener
    /**
     * Assigned at the end of initSliders; before that only a non-null graphController leads to
     * reading it, and that controller is created in the same call.
     */
    lateinit var graphView: FullscreenGraphView
    var presetScroller: NewDiscreteScrollView? = null
    /**
     * Kept as a field so onPause can put the same listener back on pauseButton after stopping a
     * recording.
     */
    var pauseClickListener: CameraClickListener? = null
    /**
     * Its checked state gates frame-mode changes in onPresetSelected; the lock cards dim and
     * disable it, and volume down clicks it only while enabled.
     */
    var recordChip: CheckableChipView? = null
    var graphController: GraphController? = null
    /**
     * Set by onActivityResult when the editor is launched; read and cleared by onResume.
     */
    var returningFromPicker = false
    /**
     * Enabled in onResume before any early return and disabled in onPause.
     */
    lateinit var orientationListener: CameraOrientationListener
    /**
     * When true, toggleSliders leaves the capture button, chip and progress where they are and
     * sets sliderMotion's progress to 1 instead of 0.
     */
    var compactLayout = false
    var presetAdapter: PresetAdapter? = null
    var cameraManager: CameraManager? = null
    /**
     * The controller openCamera made last; the tracker and cameraHandler hold it only through weak
     * references.
     */
    @JvmField
    var cameraController: CameraController? = null
    /**
     * setupProcessor reads its stream configuration map, so it has to be assigned before that call
     * or the lateinit access throws.
     */
    lateinit var cameraCharacteristics: CameraCharacteristics
    var previewView: FixedAspectSurfaceView? = null
    /**
     * Set to null in surfaceDestroyed together with the processor's output.
     */
    @JvmField
    var previewSurface: Surface? = null
    var recordSurface: Surface? = null
    var encoderSurface: Surface? = null
    var zoomAnimator: ValueAnimator? = null
    var pendingAction: Any? = null
    var popup: CameraPopup? = null

    /**
     * Inflated on first access; LazyThreadSafetyMode.NONE skips locking, so it must only be
     * touched from the main thread.
     */
    val binding: ActivityCameraBinding by lazy(LazyThreadSafetyMode.NONE) { ActivityCameraBinding.inflate(layoutInflater) }
    /**
     * Width over height, 16/9. setupProcessor multiplies each base height by it: 1080 × 1.7777778
     * gives 1920 after truncation.
     */
    var aspectRatio = 1.7777778f
    /**
     * Starts true, but onCreate calls toggleSliders once, so the screen opens with it false and
     * the sliders hidden.
     */
    var slidersVisible = true
    /** The phone is held upright (OrientationListener): the controls turn, captures are saved turned. */
    var isFullscreen = false
    /**
     * replay = 1 keeps only the last emitted mode, so replayCache has zero or one element. Before
     * the first emit it is empty, which is why the readers fall back to FILM_SUPER16MM_RAW.
     */
    val frameModeFlow = MutableSharedFlow<FrameMode>(replay = 1)
    /**
     * Added to ProcessingSettings.listeners in onResume and removed in onPause, so settings
     * changes reach it only while resumed.
     */
    val settingsListener = SettingsListener(this, 0)
    var controlMode: ControlMode = ControlMode.INITIAL
    /**
     * Sends uncaught coroutine exceptions to Crashlytics; startSettingsSync attaches it to its IO
     * job.
     */
    val exceptionHandler = CoroutineExceptionHandler { _, e -> FirebaseCrashlytics.getInstance().recordException(e) }
    /**
     * One main-looper handler shared by the tracker, cameraHandler and each CameraController.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Holds weak references to the current controller and processor; setTrackerLocked changes its
     * locked flag.
     */
    val tracker = PreviewStateTracker(mainHandler)
    /**
     * Completed in onCreate unless FirstRun reports a first run; a CompletableDeferred completes
     * only once, so later complete calls return false and change nothing.
     */
    val permissionsReady = CompletableDeferred<Unit>()

    /** The preview handler's state, stepped by the record-mode button (CameraClickListener 3). */
    var recordingState = app.super16.tasks.DataSource.RECORD

    /** Set while a frame-mode change closes and reopens the camera. */
    @JvmField
    @Volatile
    var isCameraRestarting = false

    /** The grey-red pulse on the presets button; cancelled when the presets popup opens. */
    var transitionAnimator: ValueAnimator? = null

    /** The last price state shown on the lock card, handed to the subscribe dialog. */
    var overlayListener: app.player.PriceInfo? = null

    /** Lenses, ISO, zoom and stabilisation of the camera; its activityRef is the open controller. */
    override val cameraHandler = CameraController2(mainHandler)

    /**
     * The processor's camera input surface is up (FrameProcessor2 hands it to its progress
     * callback): the camera session and its repeating request target it, and the preview view
     * becomes the processor's output once its own surface is valid.
     */
    fun onInputSurface(surface: Surface) {
        // A weak reference, so cameraHandler does not keep the surface alive after the processor
        // lets it go.
        cameraHandler.surfaceRef = WeakReference(surface)
        // Completes the controller's surfaces deferred with a one-element list; when no controller
        // exists nothing is completed, and a second complete on the same deferred is ignored.
        cameraController?.surfaces?.complete(listOf(surface))
        // The waiter runs in the activity's lifecycleScope on the main dispatcher and is cancelled
        // with the activity.
        lifecycleScope.launch { app.super16.tasks.CameraSurfaceWaiter(this@Super16CameraActivity).waitForSurface() }
    }

    /** Reloads the gallery thumbnail from the newest output file. */
    override fun checkStorageState() = checkStorageState(this)

    /**
     * Static state and helpers; each helper gets the activity passed in rather than holding it.
     */
    companion object {
        @JvmField
        val TAG: String = StringVault.decode(-145088435984941L, StringVault.table)

        // Set in onCreate only when the debug_mode preference is true; the weak references stop
        // the static fields from keeping the activity's views alive.
        @JvmField
        var debugInfoRef: WeakReference<TextView>? = null

        @JvmField
        var debugStatsRef: WeakReference<TextView>? = null

        // The camera output size chosen by the last setupProcessor call.
        @JvmField
        var cachedSize: Size? = null

        init {
            StringVault.decodeDefault(-145170040363565L)
        }

        // Runs the thumbnail loader on Dispatchers.IO with an empty callback; being in
        // lifecycleScope, the job is cancelled when the activity is destroyed.
        @JvmStatic
        fun checkStorageState(activity: Super16CameraActivity) {
            activity.lifecycleScope.launch(Dispatchers.IO) {
                CameraThumbnailLoader(activity) {}.load()
            }
        }

        // REQUEST_OPEN_MEDIA and REQUEST_IMPORT are acted on only when the result code is -1;
        // REQUEST_EXTERNAL_RESULT is handled whatever the result code.
        @JvmField
        val REQUEST_OPEN_MEDIA = 1

        @JvmField
        val REQUEST_IMPORT = 2

        @JvmField
        val REQUEST_EXTERNAL_RESULT = 7343

        // Puts the controls back in their sliders-visible arrangement and resets both motion
        // layouts to their start state.
        @JvmStatic
        fun applyLayoutMode(activity: Super16CameraActivity) {
            activity.presetScroller?.setCompactMode(activity.compactLayout)
            // With sliders visible, the capture button, chip and progress move into
            // primaryControls. Each is removed from its current parent first, because addView
            // throws IllegalStateException for a child that still has a parent.
            if (activity.slidersVisible) {
                val captureButton = activity.binding.captureButton
                val chip = activity.binding.recordChip
                val progress = activity.binding.recordProgress
                (captureButton.parent as? android.view.ViewGroup)?.removeView(captureButton)
                (chip.parent as? android.view.ViewGroup)?.removeView(chip)
                (progress.parent as? android.view.ViewGroup)?.removeView(progress)
                activity.binding.primaryControls.addView(captureButton)
                activity.binding.primaryControls.addView(chip)
                activity.binding.primaryControls.addView(progress)
                h0_2.hide(activity.binding.rotateControls)
            }
            activity.binding.motionPanel.transitionToStart()
            activity.binding.sliderMotion.transitionToStart()
            // The same rule as toggleSliders' !(slidersVisible && !compactLayout). For example,
            // sliders visible and not compact gives false, and sliders hidden gives true.
            val fullscreen = !activity.slidersVisible || activity.compactLayout
            activity.binding.recordChip.setFullscreenMode(fullscreen)
        }

        @JvmStatic
        fun onPresetSelected(activity: Super16CameraActivity, preset: Preset) {
            val table = StringVault.table
            val eventName = StringVault.decode(-127779717782061L, table)
            val bundle = Bundle()
            bundle.putString(StringVault.decode(-127835552356909L, table), preset.presetTitle)
            Analytics.logEvent(eventName, bundle)
            ProcessingSettings.applyPreset(preset)
            activity.presetViewModel.selectPreset(preset)
            val modes = activity.frameModeFlow
            // A new frame mode is emitted only when no recording chip is checked. A null chip
            // counts as blocked too and takes the toast branch, so the mode stays unchanged.
            if (modes.replayCache.lastOrNull() != preset.frameMode) {
                val chip = activity.recordChip
                if (chip != null && !chip.isChecked) {
                    modes.tryEmit(preset.frameMode)
                } else {
                    Toast.makeText(activity, activity.getString(2131952162), Toast.LENGTH_SHORT).show()
                }
            }
        }

        @JvmStatic
        suspend fun setupProcessor(activity: Super16CameraActivity, frameMode: FrameMode, onReady: ReadyAction) {
            val table = StringVault.table
            // Throws at once if the camera reports no stream configuration map.
            val map = activity.cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
                ?: throw RuntimeException(StringVault.decode(-130206374304301L, table))
            // Takes the first non-null list: SurfaceHolder output sizes, then high-speed video
            // sizes for the 0..30 fps range, then high-resolution sizes for format 17. If all
            // three are null it records an exception and returns without building a processor.
            val sizes: Array<Size> = map.getOutputSizes(SurfaceHolder::class.java)
                ?: map.getHighSpeedVideoSizesFor(Range(0, 30))
                ?: map.getHighResolutionOutputSizes(17)
                ?: run {
                    FirebaseCrashlytics.getInstance()
                        .recordException(Exception(StringVault.decode(-130395352865325L, table)))
                    return
                }
            // The codec's video capabilities are queried on IO. A null result or a zero limit
            // falls back to 1920×1080 maximum and an alignment of 2.
            val capabilities: MediaCodecInfo.VideoCapabilities? =
                withContext(Dispatchers.IO, VideoCapabilitiesQuery(2, null))
            val maxWidth = capabilities?.supportedWidths?.upper?.takeIf { it != 0 } ?: 1920
            val maxHeight = capabilities?.supportedHeights?.upper?.takeIf { it != 0 } ?: 1080
            val widthAlignment = capabilities?.widthAlignment?.takeIf { it != 0 } ?: 2
            val heightAlignment = capabilities?.heightAlignment?.takeIf { it != 0 } ?: 2

            // The default value is the same string resource the 720 branch compares with, so with
            // no saved preference that branch runs. A value that matches no branch leaves
            // CameraUtils.targetSize as it was before.
            val resolution = b_2.default.getString("prefResolution", AppProvider.instance().getString(2131952192)) ?: ""
            when (resolution) {
                activity.getString(2131952193) -> {
                    // Worked example for the 2160 branch with maxWidth 1920 and alignment 2: 2160
                    // × 1.7777778 gives 3840, and limitWidth then brings 3840×2160 down to
                    // 1920×1080. limitHeight leaves it alone, since 1080 does not exceed 1080. The
                    // 4320 branch ends at the same 1920×1080.
                    val scaled = (4320 * activity.aspectRatio).toInt()
                    val width = scaled - scaled % widthAlignment
                    val fitted = limitWidth(Size(width, 4320), maxWidth, heightAlignment)
                    CameraUtils.targetSize = limitHeight(fitted, maxHeight, widthAlignment)
                }
                activity.getString(2131952191) -> {
                    val scaled = (2160 * activity.aspectRatio).toInt()
                    val width = scaled - scaled % widthAlignment
                    val fitted = limitWidth(Size(width, 2160), maxWidth, heightAlignment)
                    CameraUtils.targetSize = limitHeight(fitted, maxHeight, widthAlignment)
                }
                activity.getString(2131952189) -> {
                    val scaled = (1080 * activity.aspectRatio).toInt()
                    val width = scaled - scaled % widthAlignment
                    val fitted = limitWidth(Size(width, 1080), maxWidth, heightAlignment)
                    CameraUtils.targetSize = limitHeight(fitted, maxHeight, widthAlignment)
                }
                activity.getString(2131952192) -> {
                    // The 720 and 480 branches only align the width and skip limitWidth and
                    // limitHeight; 720 × 1.7777778 gives 1280×720.
                    val scaled = (720 * activity.aspectRatio).toInt()
                    val width = scaled - scaled % widthAlignment
                    CameraUtils.targetSize = Size(width, 720)
                }
                activity.getString(2131952190) -> {
                    // 480 × 1.7777778 truncates to 853. With widthAlignment 2 the remainder trims
                    // it to 852, which is kept. Only with an alignment of 1 does 853 survive, and
                    // the check below then replaces it with 848×480.
                    val scaled = (480 * activity.aspectRatio).toInt()
                    val width = scaled - scaled % widthAlignment
                    CameraUtils.targetSize = Size(width, 480)
                    if (CameraUtils.targetSize.width == 853) {
                        CameraUtils.targetSize = Size(848, 480)
                    }
                }
            }

            // Squared distance of a size to the target size
            val distance = { size: Size ->
                (size.width - CameraUtils.targetSize.width).toFloat().pow(2) +
                    (size.height - CameraUtils.targetSize.height).toFloat().pow(2)
            }
            // Prefers the nearest size that is at least as tall as the target, then the nearest of
            // all sizes, then the target itself when the list is empty. Example: target 1920×1080
            // with sizes 1280×720, 1920×1080 and 3840×2160 drops 1280×720 and picks 1920×1080 at
            // distance 0.
            val closest = sizes.filter { it.height >= CameraUtils.targetSize.height }.minByOrNull(distance)
                ?: sizes.minByOrNull(distance)
                ?: CameraUtils.targetSize

            Log.i(TAG, StringVault.decode(-130627281099309L, table) + CameraUtils.targetSize)
            val closestRatio = activity.aspectRatioOf(closest)
            val targetRatio = activity.aspectRatioOf(CameraUtils.targetSize)
            // At most one of the two factors exceeds 1. Example: camera 1440×1080 (1.333) against
            // target 1920×1080 (1.778) gives scaleX 1 and scaleY 1.333; equal ratios give 1 and 1.
            val scaleX = if (closestRatio > targetRatio) {
                activity.aspectRatioOf(closest) / activity.aspectRatioOf(CameraUtils.targetSize)
            } else {
                1.0f
            }
            val scaleY = if (activity.aspectRatioOf(CameraUtils.targetSize) > activity.aspectRatioOf(closest)) {
                activity.aspectRatioOf(CameraUtils.targetSize) / activity.aspectRatioOf(closest)
            } else {
                1.0f
            }
            val stateTracker = activity.tracker
            // The processor gets the target size, the chosen camera size, the frame mode and both
            // scale factors. cameraHandler is its crop configuration, and a method reference
            // object bound to this activity is its progress callback.
            val processor = FrameProcessor(
                activity,
                CameraUtils.targetSize,
                closest,
                false,
                frameMode,
                scaleX,
                scaleY,
                cropConfig = activity.cameraHandler,
                progressCallback = SurfaceMethodRef(
                    1,
                    activity,
                    Super16CameraActivity::class.java,
                    StringVault.decode(-79998206614061L, table),
                    StringVault.decode(-80062631123501L, table),
                    0,
                    2
                )
            )
            // The activity field holds the processor directly, while the preview view and the
            // tracker get weak references.
            activity.previewView?.setProcessor(WeakReference(processor))
            activity.processor = processor
            cachedSize = closest
            activity.tracker.processorRef = WeakReference(processor)
            // Posting to the root view runs onReady on the main thread after the current message,
            // once all fields above are set.
            activity.binding.root.post { onReady() }
        }

        @JvmStatic
        fun onAccessStateChanged(activity: Super16CameraActivity, state: AccessState) {
            try {
                activity.lifecycleScope.launch(Dispatchers.IO, block = LockStateRefresh(2, null))
                when (state.ordinal) {
                    0 -> showLockedCard(activity, true)
                    1 -> showLockedCard(activity, false)
                    2 -> showBlockedCard(activity)
                    3 -> hideLockedCard(activity)
                    4 -> showLockedCard(activity, false)
                    else -> throw NoWhenBranchMatchedException()
                }
                activity.graphController?.refresh()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        }

        @JvmStatic
        suspend fun exportVideo(activity: Super16CameraActivity, source: File, size: Size, alternate: Boolean) {
            val table = StringVault.table
            if (AppState.accessState.value != AccessState.UNBLOCKED) {
                return
            }
            val eventName = StringVault.decode(-132074685078061L, table)
            val bundle = Bundle()
            bundle.putString(StringVault.decode(-132130519652909L, table), size.toString())
            Analytics.logEvent(eventName, bundle)
            if (!source.exists()) {
                FirebaseCrashlytics.getInstance().recordException(Exception(StringVault.decode(-132151994489389L, table)))
                return
            }
            activity.closeCamera()
            val uri = Uri.fromFile(source)
            if (uri != null) {
                val file = createOutputFile(activity)
                val path = file.path
                if (path != null) {
                    // Rotation is 90 when alternate is set and 0 otherwise; the frame mode is the
                    // current one, or FILM_SUPER16MM_RAW before any emit.
                    activity.exporter = VideoExporter(
                        uri,
                        path,
                        activity.presetViewModel.currentPreset(),
                        activity,
                        size,
                        SizeMath.exportSize(size, alternate),
                        activity.frameModeFlow.replayCache.lastOrNull() ?: FrameMode.FILM_SUPER16MM_RAW,
                        if (alternate) 90 else 0,
                        alternate,
                        emptyList()
                    )
                    h0_2.show(activity.binding.exportCard)
                    // The export bar does not take touch input and starts at 0. mutate() gives the
                    // thumb drawable its own state, so setting its alpha to 0 does not change
                    // other users of the same drawable.
                    activity.binding.exportProgressBar.setUserInputEnabled(false)
                    activity.binding.exportProgressBar.setProgress(0)
                    activity.binding.exportProgressBar.thumb.mutate().alpha = 0
                    activity.binding.exportStatusText.text = StringVault.decode(-132413987494445L, table)
                    h0_2.show(activity.binding.exportDimmer)
                    h0_2.show(activity.binding.exportOverlay)
                    activity.binding.exportCancelButton.setOnClickListener(CameraClickListener(activity, 7))
                    // Each (state, value) pair from the exporter's progress flow goes to
                    // handleCaptureState together with the output path, the source file and the
                    // output file. The collection runs in lifecycleScope and stops when the
                    // activity is destroyed.
                    activity.exporter?.progressFlow()?.let { progress ->
                        activity.lifecycleScope.launch { ProgressObserver.collectWith(progress) { (state, value) -> handleCaptureState(activity, path, source, file, state, value) } }
                    }
                }
            }
        }

        @JvmStatic
        fun limitHeight(size: Size, maxHeight: Int, widthAlignment: Int): Size {
            var result = size
            if (result.height > maxHeight) {
                val scale = maxHeight / Math.max(result.height.toFloat(), 1.0f)
                val scaled = (result.width * scale + 0.5f).toInt()
                result = Size(scaled - scaled % widthAlignment, maxHeight)
            }
            return result
        }

        @JvmStatic
        fun limitWidth(size: Size, maxWidth: Int, heightAlignment: Int): Size {
            var result = size
            if (result.width > maxWidth) {
                val scale = maxWidth / Math.max(result.width.toFloat(), 1.0f)
                val scaled = (result.height * scale + 0.5f).toInt()
                result = Size(maxWidth, scaled - scaled % heightAlignment)
            }
            return result
        }

        @JvmStatic
        fun showLockedCard(activity: Super16CameraActivity, initial: Boolean) {
            val table = StringVault.table
            if (!initial) {
                activity.binding.pauseCard?.let { h0_2.show(it) }
                val eventName = StringVault.decode(-144066233768493L, table)
                val bundle = Bundle()
                val key = StringVault.decode(-144147838147117L, table)
                val mode = activity.frameModeFlow.replayCache.lastOrNull()
                bundle.putString(key, mode?.name.toString())
                Analytics.logEvent(eventName, bundle)
            }
            val preview = activity.previewView
            if (preview != null && preview.isRecording()) {
                val surfaceView = activity.binding.previewSurfaceView
                if (surfaceView != null && !surfaceView.isPaused()) {
                    activity.previewView?.pauseRecording()
                    if (activity.binding.statusMessageView != null) {
                        activity.showStatus(StringVault.decode(-144173607950893L, table))
                    }
                    activity.pauseButton?.setImageResource(2131231131)
                    activity.binding.captureButton?.alpha = 0.3f
                    activity.binding.captureButton?.isEnabled = false
                    activity.binding.pauseResumeButton?.isEnabled = false
                }
            }
            activity.recordChip?.alpha = 0.3f
            activity.recordChip?.isEnabled = false
            activity.binding.pauseCardContent.actionButton?.setOnClickListener(CameraClickListener(activity, 8))
            activity.binding.pauseCardContent.titleText.text = activity.getString(2131952169)
            activity.binding.pauseCardContent.messageText.text = activity.getString(2131952166)
            // The card's progress indicator stays visible until AppState.priceState has a value.
            activity.binding.pauseCardContent.progress.visibility =
                if (AppState.priceState.value == null) View.VISIBLE else View.GONE
            for (view in listOf<View?>(
                activity.binding.pauseCardContent.badgeView,
                activity.binding.pauseCardContent.hintView,
                activity.binding.pauseCardContent.dividerView,
                activity.binding.pauseCardContent.footerView
            )) {
                if (view != null) {
                    h0_2.show(view)
                }
            }
        }

        @JvmStatic
        fun hideLockedCard(activity: Super16CameraActivity) {
            val table = StringVault.table
            StringVault.decode(-144233737493037L, table)
            StringVault.decode(-144268097231405L, table)
            activity.binding.previewSurfaceView?.isPaused()
            val surfaceView = activity.binding.previewSurfaceView
            if (surfaceView != null && surfaceView.isPaused()) {
                try {
                    activity.previewView?.recorder?.resume()
                    activity.pauseButton?.setImageResource(2131231119)
                    if (activity.binding.statusMessageView != null) {
                        activity.showStatus(StringVault.decode(-144375471413805L, table))
                    }
                } catch (e: IllegalStateException) {
                    StringVault.decode(-144409831152173L, table)
                    StringVault.decode(-144444190890541L, table)
                }
                activity.binding.captureButton?.alpha = 1.0f
                activity.binding.captureButton?.isEnabled = true
                activity.binding.pauseResumeButton?.isEnabled = true
            }
            activity.binding.pauseCard?.let { h0_2.hide(it) }
            for (view in listOf<View?>(
                activity.binding.pauseCardContent.badgeView,
                activity.binding.pauseCardContent.hintView,
                activity.binding.pauseCardContent.dividerView,
                activity.binding.pauseCardContent.footerView
            )) {
                if (view != null) {
                    h0_2.show(view)
                }
            }
            activity.recordChip?.alpha = 1.0f
            activity.recordChip?.isEnabled = true
            activity.binding.pauseCardContent.progress?.let { h0_2.hide(it) }
        }

        @JvmStatic
        fun showBlockedCard(activity: Super16CameraActivity) {
            activity.binding.pauseCard?.let { h0_2.show(it) }
            val preview = activity.previewView
            if (preview != null && preview.isRecording()) {
                val surfaceView = activity.binding.previewSurfaceView
                if (surfaceView != null && !surfaceView.isPaused()) {
                    activity.previewView?.pauseRecording()
                    if (activity.binding.statusMessageView != null) {
                        activity.showStatus(StringVault.decode(-144706183895597L, StringVault.table))
                    }
                    activity.pauseButton?.setImageResource(2131231131)
                    activity.binding.captureButton?.alpha = 0.3f
                    activity.binding.captureButton?.isEnabled = false
                    activity.binding.pauseResumeButton?.isEnabled = false
                }
            }
            activity.recordChip?.alpha = 0.3f
            activity.recordChip?.isEnabled = false
            activity.binding.pauseCardContent.actionButton.setOnClickListener(CameraClickListener(activity, 9))
            activity.binding.pauseCardContent.titleText?.text = activity.getString(2131952171)
            activity.binding.pauseCardContent.messageText?.text = activity.getString(2131952170)
            activity.binding.pauseCardContent.progress?.let { h0_2.show(it) }
            for (view in listOf<View?>(
                activity.binding.pauseCardContent.badgeView,
                activity.binding.pauseCardContent.hintView,
                activity.binding.pauseCardContent.dividerView,
                activity.binding.pauseCardContent.footerView
            )) {
                if (view != null) {
                    // Each view's change is posted, so it runs after the current main-thread
                    // message rather than inside this call.
                    view.post { h0_2.show(view) }
                }
            }
            // Puts the progress indicator last in its parent's drawing order, above its siblings.
            activity.binding.pauseCardContent.progress?.bringToFront()
        }

        @JvmStatic
        fun outputDirectory(): File {
            val directory = File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                StringVault.decode(-119507610769965L, StringVault.table)
            )
            if (!directory.exists()) {
                directory.mkdirs()
            }
            return directory
        }

        @JvmStatic
        fun createOutputFile(activity: Activity): File {
            val table = StringVault.table
            // Below API 33 a missing permission is requested with code 0. The request is
            // asynchronous, so the file is still returned straight away, before the user answers.
            if (Build.VERSION.SDK_INT < 33 &&
                ContextCompat.checkSelfPermission(activity, StringVault.decode(-128844869671469L, table)) != 0
            ) {
                ActivityCompat.requestPermissions(activity, arrayOf(StringVault.decode(-129025258297901L, table)), 0)
            }
            // Locale.US keeps the digits of the timestamp in ASCII whatever the device language.
            val stamp = SimpleDateFormat(StringVault.decode(-129205646924333L, table), Locale.US).format(Date())
            return File(
                outputDirectory().path + File.separator + StringVault.decode(-129317316074029L, table) + stamp +
                    StringVault.decode(-129338790910509L, table)
            )
        }

        @JvmStatic
        fun refreshFrameMode(activity: Super16CameraActivity) {
            val preview = activity.previewView
            val wasRecording = if (preview != null && preview.isRecording()) {
                activity.previewView?.pauseRecording()
                true
            } else {
                false
            }
            val modes = activity.frameModeFlow
            modes.tryEmit(modes.replayCache.lastOrNull() ?: FrameMode.FILM_SUPER16MM_RAW)
            if (wasRecording) {
                activity.previewView?.recorder?.resume()
            }
            activity.showStatus(StringVault.decode(-139573697976877L, StringVault.table))
        }

        @JvmStatic
        fun startSettingsSync(activity: Super16CameraActivity) {
            val callback = {}
            if (!activity.binding.previewSurfaceView.isRecording()) {
                activity.lifecycleScope.launch(
                    Dispatchers.IO + activity.exceptionHandler,
                    block = SettingsSync(activity, null)
                )
            }
        }
    }

    /**
     * Sets the flag first, so the update that follows sees the new value.
     */
    fun setTrackerLocked(locked: Boolean) {
        tracker.locked = locked
        tracker.update()
    }

    /**
     * The old controller and processor are always dropped, even while paused; a new controller is
     * only created when not paused. The tracker holds the new controller only weakly.
     * Without the camera permission none is kept either: the next frame mode (the resume after the
     * permission prompt) opens the camera.
     */
    fun openCamera(mode: FrameMode) {
        cameraController = null
        processor?.release()
        processor = null
        // The permission check happens after the old processor is released, so a missing
        // permission leaves the activity with no processor and no controller.
        if (paused || !CameraUtils.hasPermissions(this, "android.permission.CAMERA")) {
            return
        }
        // The service looked up is cast to CameraManager, so the lookup has to return one.
        val manager = getSystemService(StringVault.decode(-129360265746989L, StringVault.table)) as CameraManager
        cameraManager = manager
        val controller = CameraController(manager, this, this, mainHandler)
        tracker.controllerRef = WeakReference(controller)
        cameraHandler.activityRef = WeakReference(controller)
        cameraController = controller
        // Cancellation is cooperative: the previous opener stops at its next suspension point, not
        // at once.
        opener?.cancel()
        opener = lifecycleScope.launch(block = CameraOpener(this, mode, null))
    }

    /**
     * Resumes when the controller's close callback fires, or at once when there is no controller.
     * It then releases the processor and queues the same two background tasks as onPause.
     */
    suspend fun closeCamera() {
        // suspendCoroutine parks this coroutine until one of the two resume calls runs, at once or
        // from the controller's close callback.
        suspendCoroutine<Unit> { continuation ->
            val controller = cameraController
            if (controller == null) {
                continuation.resume(Unit)
            } else {
                controller.close { continuation.resume(Unit) }
            }
        }
        // The processor is released only after the suspension ends, that is after the controller
        // has reported its close.
        processor?.release()
        processor = null
        cameraController = null
        BackgroundQueue.enqueue(CaptureLambdas(2))
        BackgroundQueue.enqueue(CameraFunctions(this, 7))
    }

    /**
     * Width over height as a float; for example 1920×1080 gives 1.7777778. A zero height gives
     * Infinity, or NaN when the width is zero too.
     */
    fun aspectRatioOf(size: Size): Float {
        return size.width.toFloat() / size.height
    }

    fun selectFirstFrameMode() {
        val modes = frameModeFlow
        // With replay 1, index 0 of the replay cache is the current mode, so this re-emits it, or
        // FILM_SUPER16MM_RAW before any emit.
        modes.tryEmit(modes.replayCache.getOrNull(0) ?: FrameMode.FILM_SUPER16MM_RAW)
    }

    fun showStatus(text: String) {
        // requireViewById throws when the id is not in the layout. The fade runs from alpha 1 to 0
        // over 1000 ms after a 700 ms offset, and the view is left INVISIBLE when the call
        // returns.
        val view = requireViewById<TextView>(2131362197)
        val animation: Animation = AlphaAnimation(1.0f, 0.0f)
        animation.duration = 1000L
        animation.startOffset = 700L
        view.visibility = View.VISIBLE
        view.text = text
        view.startAnimation(animation)
        view.visibility = View.INVISIBLE
    }

    /**
     * Flips slidersVisible and rearranges the layout to match, then updates the chip's fullscreen
     * mode, gives haptic feedback unless it is disabled, and refreshes the graph.
     */
    fun toggleSliders() {
        val table = StringVault.table
        val primaryControls = binding.primaryControls
        val secondaryControls = binding.secondaryControls
        val sliderMotion = binding.sliderMotion
        val captureButton = binding.captureButton
        val chip = binding.recordChip
        val progress = binding.recordProgress
        if (slidersVisible) {
            h0_2.show(binding.rotateControls)
            h0_2.hide(sliderMotion)
            slidersVisible = false
            val constraints = ConstraintSet()
            constraints.clone(findViewById<View>(2131362462) as ConstraintLayout)
            // ConstraintSet side 7 is END. Hiding the sliders ties this view's end to the end of
            // the container; the other branch ties it to the START (6) of another view.
            constraints.connect(2131362513, 7, 2131362462, 7, 0)
            constraints.applyTo(findViewById<View>(2131362462) as ConstraintLayout)
            CameraUtils.applyAspectLayout(false, aspectRatio, binding.root, false)
            // Outside compact layout the capture button, chip and progress move to
            // secondaryControls. Each is detached from whatever parent holds it first, because
            // addView rejects a child that still has a parent.
            if (!compactLayout) {
                (captureButton.parent as? android.view.ViewGroup)?.removeView(captureButton)
                (chip.parent as? android.view.ViewGroup)?.removeView(chip)
                (progress.parent as? android.view.ViewGroup)?.removeView(progress)
                secondaryControls.addView(captureButton)
                secondaryControls.addView(chip)
                secondaryControls.addView(progress)
            }
            processor?.setFullscreen(false)
        } else {
            Analytics.logSimpleEvent(StringVault.decode(-126740335696429L, table))
            h0_2.show(sliderMotion)
            // Each group's pro state depends on whether AppState.currentOffer differs from a fixed
            // string.
            binding.colorGroup.setProVisible(AppState.currentOffer != StringVault.decode(-126813350140461L, table))
            binding.filmGroup.setProVisible(AppState.currentOffer != StringVault.decode(-126834824976941L, table))
            val constraints = ConstraintSet()
            constraints.clone(findViewById<View>(2131362462) as ConstraintLayout)
            constraints.connect(2131362513, 7, 2131362051, 6, 0)
            constraints.applyTo(findViewById<View>(2131362462) as ConstraintLayout)
            CameraUtils.applyAspectLayout(true, aspectRatio, binding.root, false)
            slidersVisible = true
            if (!compactLayout) {
                // This branch removes the three views from secondaryControls itself, where the
                // hide branch puts them when the layout is not compact.
                secondaryControls.removeView(captureButton)
                secondaryControls.removeView(chip)
                secondaryControls.removeView(progress)
                primaryControls.addView(captureButton)
                primaryControls.addView(chip)
                primaryControls.addView(progress)
                h0_2.hide(binding.rotateControls)
                // sliderMotion's progress is set to 0 outside compact layout and to 1 inside it.
                binding.sliderMotion.setInterpolatedProgress(0.0f)
            } else {
                binding.sliderMotion.setInterpolatedProgress(1.0f)
            }
            processor?.setFullscreen(true)
        }
        binding.recordChip.setFullscreenMode(!(slidersVisible && !compactLayout))
        val surfaceView = binding.previewSurfaceView
        if (!CameraUtils.hapticsDisabled && surfaceView != null) {
            surfaceView.performHapticFeedback(4, 2)
        }
        graphController?.refresh()
    }

    /**
     * Binds each processing slider to its ProcessingSettings value. Then it attaches info, scroll,
     * zoom and knob listeners, and replaces any previous graph controller.
     */
    fun initSliders(rootview: View) {
        val table = StringVault.table
        // Each slider gets its setting, a label string, a float that differs per slider, three
        // callbacks and a bound method reference. bindFloatSetting and bindIntSetting are used
        // according to the slider.
        binding.sharpnessSlider.bindFloatSetting(
            ProcessingSettings.sharpness, getString(2131951943), 10.0f,
            CameraCallbacks(14), CaptureLambdas(17), CaptureLambdas(27),
            BoundMethodRef(1, this, Super16CameraActivity::class.java, StringVault.decode(-154073507568173L, table), StringVault.decode(-154150816979501L, table), 0, 17)
        )
        binding.softnessSlider.bindFloatSetting(
            ProcessingSettings.softness, getString(2131952271), 10.0f,
            CameraCallbacks(2), CameraCallbacks(12), CameraCallbacks(22),
            BoundMethodRef(1, this, Super16CameraActivity::class.java, StringVault.decode(-68225701255725L, table), StringVault.decode(-68303010667053L, table), 0, 28)
        )
        binding.contrastSlider.bindFloatSetting(
            ProcessingSettings.expFlickerLevel, getString(2131951863), 100.0f,
            SliderCallbacks(4), SliderCallbacks(16), SliderCallbacks(23),
            BoundMethodRef(1, this, Super16CameraActivity::class.java, StringVault.decode(-84988958612013L, table), StringVault.decode(-85066268023341L, table), 0, 7)
        )
        binding.saturationSlider.bindIntSetting(
            ProcessingSettings.chroma, getString(2131951746), 100.0f,
            SliderCallbacks(24), CameraCallbacks(25), SliderCallbacks(6),
            BoundMethodRef(1, this, Super16CameraActivity::class.java, StringVault.decode(-80234429815341L, table), StringVault.decode(-80311739226669L, table), 0, 8)
        )
        binding.whiteBalanceSlider.bindFloatSetting(
            ProcessingSettings.whiteBalance, getString(2131952252), 30000.0f,
            SliderCallbacks(17), SliderCallbacks(22), SliderCallbacks(25),
            BoundMethodRef(1, this, Super16CameraActivity::class.java, StringVault.decode(-157088574609965L, table), StringVault.decode(-157165884021293L, table), 0, 9)
        )
        binding.tintSlider.bindFloatSetting(
            ProcessingSettings.tint, getString(2131952258), 200.0f,
            SliderCallbacks(26), CaptureLambdas(12), CaptureLambdas(13),
            BoundMethodRef(1, this, Super16CameraActivity::class.java, StringVault.decode(-162551773010477L, table), StringVault.decode(-162629082421805L, table), 0, 10)
        )
        binding.exposureSlider.bindIntSetting(
            ProcessingSettings.exposure, getString(2131952199), 200.0f,
            CaptureLambdas(15), CaptureLambdas(16), CaptureLambdas(18),
            BoundMethodRef(1, this, Super16CameraActivity::class.java, StringVault.decode(-26555928549933L, table), StringVault.decode(-26633237961261L, table), 0, 11)
        )
        binding.highlightsSlider.bindFloatSetting(
            ProcessingSettings.highlights, getString(2131951703), 13.0f,
            CaptureLambdas(19), CaptureLambdas(20), CaptureLambdas(21),
            BoundMethodRef(1, this, Super16CameraActivity::class.java, StringVault.decode(-77614499764781L, table), StringVault.decode(-77691809176109L, table), 0, 12)
        )
        binding.shadowsSlider.bindFloatSetting(
            ProcessingSettings.shadows, getString(2131951917), 19.0f,
            CaptureLambdas(22), CaptureLambdas(23), CaptureLambdas(24),
            BoundMethodRef(1, this, Super16CameraActivity::class.java, StringVault.decode(-104324901378605L, table), StringVault.decode(-104402210789933L, table), 0, 13)
        )
        binding.redGainSlider.bindIntSetting(
            ProcessingSettings.redGain, getString(2131951915), 1.0f,
            CaptureLambdas(25), CaptureLambdas(25), CaptureLambdas(26),
            BoundMethodRef(1, this, Super16CameraActivity::class.java, StringVault.decode(-113163944073773L, table), StringVault.decode(-113241253485101L, table), 0, 14)
        )
        binding.greenGainSlider.bindIntSetting(
            ProcessingSettings.greenGain, getString(2131951911), 1.0f,
            CaptureLambdas(25), CaptureLambdas(25), CaptureLambdas(28),
            BoundMethodRef(1, this, Super16CameraActivity::class.java, StringVault.decode(-146372631206445L, table), StringVault.decode(-146449940617773L, table), 0, 15)
        )
        binding.blueGainSlider.bindIntSetting(
            ProcessingSettings.blueGain, getString(2131951913), 1.0f,
            CaptureLambdas(25), CaptureLambdas(25), CaptureLambdas(29),
            BoundMethodRef(1, this, Super16CameraActivity::class.java, StringVault.decode(-74307374946861L, table), StringVault.decode(-74384684358189L, table), 0, 16)
        )
        binding.lumaGainSlider.bindIntSetting(
            ProcessingSettings.lumaGain, getString(2131951912), 1.0f,
            CaptureLambdas(25), CaptureLambdas(25), CameraCallbacks(0),
            BoundMethodRef(1, this, Super16CameraActivity::class.java, StringVault.decode(-4166264035885L, table), StringVault.decode(-4243573447213L, table), 0, 18)
        )
        binding.grainSlider.bindIntSetting(
            ProcessingSettings.grain, getString(2131952275), 100.0f,
            CameraCallbacks(1), CameraCallbacks(4), CameraCallbacks(5),
            BoundMethodRef(1, this, Super16CameraActivity::class.java, StringVault.decode(-67710305180205L, table), StringVault.decode(-67787614591533L, table), 0, 19)
        )
        binding.grainSizeSlider.bindIntSetting(
            ProcessingSettings.grainStrength, getString(2131951907), 100.0f,
            CameraCallbacks(6), CameraCallbacks(7), CameraCallbacks(8),
            BoundMethodRef(1, this, Super16CameraActivity::class.java, StringVault.decode(-148361201064493L, table), StringVault.decode(-148438510475821L, table), 0, 20)
        )
        binding.halationSlider.bindIntSetting(
            ProcessingSettings.halation, getString(2131951904), 100.0f,
            CameraCallbacks(9), CameraCallbacks(10), CameraCallbacks(11),
            BoundMethodRef(1, this, Super16CameraActivity::class.java, StringVault.decode(-111540446435885L, table), StringVault.decode(-111617755847213L, table), 0, 21)
        )
        binding.halationSpreadSlider.bindIntSetting(
            ProcessingSettings.halationSpread, getString(2131951905), 1.0f,
            CaptureLambdas(25), CaptureLambdas(25), CameraCallbacks(13),
            BoundMethodRef(1, this, Super16CameraActivity::class.java, StringVault.decode(-109371487951405L, table), StringVault.decode(-109448797362733L, table), 0, 22)
        )
        binding.bloomSpreadSlider.bindIntSetting(
            ProcessingSettings.bloomSpread, getString(2131951901), 1.0f,
            CaptureLambdas(25), CaptureLambdas(25), CameraCallbacks(15),
            BoundMethodRef(1, this, Super16CameraActivity::class.java, StringVault.decode(-70351710067245L, table), StringVault.decode(-70429019478573L, table), 0, 23)
        )
        binding.bloomSlider.bindIntSetting(
            ProcessingSettings.bloom, getString(2131952270), 100.0f,
            CameraCallbacks(16), CameraCallbacks(17), CameraCallbacks(18),
            BoundMethodRef(1, this, Super16CameraActivity::class.java, StringVault.decode(-3496249137709L, table), StringVault.decode(-3573558549037L, table), 0, 24)
        )
        binding.vignetteSlider.bindFloatSetting(
            ProcessingSettings.stainScratchIntensity, getString(2131952235), 100.0f,
            CameraCallbacks(19), CameraCallbacks(20), CameraCallbacks(21),
            BoundMethodRef(1, this, Super16CameraActivity::class.java, StringVault.decode(-112906246036013L, table), StringVault.decode(-112983555447341L, table), 0, 25)
        )
        binding.fadeSlider.bindIntSetting(
            ProcessingSettings.fade, getString(2131952212), 100.0f,
            CameraCallbacks(23), CameraCallbacks(24), CameraCallbacks(26),
            BoundMethodRef(1, this, Super16CameraActivity::class.java, StringVault.decode(-145612421995053L, table), StringVault.decode(-145689731406381L, table), 0, 26)
        )
        binding.flickerSlider.bindIntSetting(
            ProcessingSettings.flicker, getString(2131952098), 100.0f,
            CameraCallbacks(27), CameraCallbacks(28), CameraCallbacks(29),
            BoundMethodRef(1, this, Super16CameraActivity::class.java, StringVault.decode(-75320987228717L, table), StringVault.decode(-75398296640045L, table), 0, 27)
        )
        binding.gateWeaveSlider.bindIntSetting(
            ProcessingSettings.gateWeave, getString(2131951953), 100.0f,
            SliderCallbacks(0), SliderCallbacks(1), SliderCallbacks(2),
            BoundMethodRef(1, this, Super16CameraActivity::class.java, StringVault.decode(-5575013308973L, table), StringVault.decode(-5652322720301L, table), 0, 29)
        )
        binding.dustSlider.bindIntSetting(
            ProcessingSettings.dust, getString(2131951955), 100.0f,
            SliderCallbacks(3), SliderCallbacks(5), SliderCallbacks(7),
            SliderMethodRef(1, this, Super16CameraActivity::class.java, StringVault.decode(-67968003217965L, table), StringVault.decode(-68045312629293L, table), 0, 0)
        )
        binding.scratchesSlider.bindIntSetting(
            ProcessingSettings.scratches, getString(2131951954), 100.0f,
            SliderCallbacks(8), SliderCallbacks(9), SliderCallbacks(10),
            BoundMethodRef(1, this, Super16CameraActivity::class.java, StringVault.decode(-110930561079853L, table), StringVault.decode(-111007870491181L, table), 0, 3)
        )
        binding.liftSlider.bindIntSetting(
            ProcessingSettings.lift, getString(2131952173), 200.0f,
            SliderCallbacks(11), SliderCallbacks(12), SliderCallbacks(13),
            BoundMethodRef(1, this, Super16CameraActivity::class.java, StringVault.decode(-71416861956653L, table), StringVault.decode(-71494171367981L, table), 0, 4)
        )
        binding.gammaSlider.bindIntSetting(
            ProcessingSettings.gamma, getString(2131951769), 200.0f,
            SliderCallbacks(14), SliderCallbacks(15), SliderCallbacks(18),
            BoundMethodRef(1, this, Super16CameraActivity::class.java, StringVault.decode(-148103503026733L, table), StringVault.decode(-148180812438061L, table), 0, 5)
        )
        binding.gainSlider.bindIntSetting(
            ProcessingSettings.gain, getString(2131951902), 100.0f,
            SliderCallbacks(19), SliderCallbacks(20), SliderCallbacks(21),
            BoundMethodRef(1, this, Super16CameraActivity::class.java, StringVault.decode(-165042854042157L, table), StringVault.decode(-165120163453485L, table), 0, 6)
        )
        // The four groups share one listener class and differ only by index, 1 to 4; index 0 of
        // the same class handles the preset scroller's position.
        binding.toneGroup.setOnInfoListener(CameraEventListener(this, 1))
        binding.effectsGroup.setOnInfoListener(CameraEventListener(this, 2))
        binding.filmGroup.setOnInfoListener(CameraEventListener(this, 3))
        binding.colorGroup.setOnInfoListener(CameraEventListener(this, 4))
        binding.sliderScroll.setOnScrollChangeListener(SettingsScrollListener(this, 1))
        binding.zoomBar.differentialListener = CameraEventListener(this, 5)
        // The ISO, shutter and focus knobs use CameraGestureListener indices 0 to 2; index 3 goes
        // to the preview view's gestures in onCreate.
        binding.isoKnob.setOnKnobChangeListener(CameraGestureListener(this, 0))
        binding.shutterKnob.setOnKnobChangeListener(CameraGestureListener(this, 1))
        binding.focusKnob.setOnKnobChangeListener(CameraGestureListener(this, 2))
        // Drop the previous graph data before attaching a new controller
        if (graphController != null) {
            graphController = null
            graphView.removeAllSeries()
        }
        // A new controller is built on binding.graphView each time this runs.
        graphView = binding.graphView
        graphController = GraphController(graphView)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        val table = StringVault.table
        // -1 is Activity.RESULT_OK; the media and import requests are ignored on any other result.
        if (resultCode == -1) {
            if (requestCode == REQUEST_OPEN_MEDIA) {
                // Makes the next onResume skip its refresh once; set only when the editor is
                // started.
                val data = intent?.data
                // Missing extras give 0, which maps to MediaType.IMAGE; any other value maps to
                // VIDEO.
                val mediaKind = intent?.extras?.getInt(StringVault.decode(-127857027193389L, table)) ?: 0
                if (data != null) {
                    returningFromPicker = true
                    val editorIntent = Intent(this, Super16EditorActivity::class.java)
                    editorIntent.putExtra(StringVault.decode(-127925746670125L, table), data)
                    editorIntent.putExtra(
                        StringVault.decode(-128011646016045L, table),
                        if (mediaKind == 0) MediaType.IMAGE else MediaType.VIDEO
                    )
                    startActivity(editorIntent)
                }
            }
            // The import helper receives the activity, importViewModel, the result intent and a
            // callback.
            if (requestCode == REQUEST_IMPORT && intent != null) {
                com.bumptech.glide.d_2.importPresetFromIntent(this, importViewModel, intent, CaptureLambdas(3))
            }
        }
        // Handled outside the result-code check, so a cancelled sign-in result also reaches the
        // view model.
        if (requestCode == REQUEST_EXTERNAL_RESULT && intent != null) {
            importViewModel.handleSignInResult(this, intent)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Reads the orientation from the activity's resources, where 1 is
        // Configuration.ORIENTATION_PORTRAIT. In portrait, sliderMotion and motionPanel become
        // fully transparent and the rotate hint shown; in landscape they go back to opaque.
        super.onConfigurationChanged(newConfig)
        val failure = runCatching {
            if (resources.configuration.orientation == 1) {
                binding.sliderMotion.alpha = 0.0f
                binding.motionPanel.alpha = 0.0f
                h0_2.show(binding.rotateHint)
            } else {
                binding.sliderMotion.alpha = 1.0f
                binding.motionPanel.alpha = 1.0f
                h0_2.hide(binding.rotateHint)
            }
        }.exceptionOrNull()
        // runCatching catches everything, cancellation included; only failures that are not a
        // CancellationException are reported and printed.
        if (failure != null && failure !is CancellationException) {
            FirebaseCrashlytics.getInstance().recordException(failure)
            failure.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate and before any view is inflated, so the inflated
        // views use it.
        setTheme(2132017533)
        // With decor fitting disabled the window draws behind the system bars.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        super.onCreate(savedInstanceState)
        val table = StringVault.table
        StringVault.decode(-803927829256749L, table)
        AppState.scope.launch(block = ResumeRefresh(2, null))
        presetViewModel = ViewModelProvider(this)[PresetViewModel::class.java]
        importViewModel = ViewModelProvider(this)[ImportViewModel::class.java]
        // This first access to binding inflates the layout.
        val root = binding.root
        // keepScreenOn on the root holds the screen awake while this view is shown.
        root.keepScreenOn = true
        setContentView(root)
        rootLayout = binding.root
        // Started once the screen is created: the strip's adapter, which takes the list, is set up below.
        lifecycleScope.launchWhenCreated(ViewModelObserver(this, null))
        lifecycleScope.launch(block = EntitlementObserver(this, null))
        val layout = rootLayout
        if (!b_2.processorSettings.getBoolean("debug_mode", false)) {
            h0_2.hide(binding.debugInfoText)
            h0_2.hide(binding.debugStatsText)
        } else {
            debugInfoRef = WeakReference(binding.debugInfoText)
            debugStatsRef = WeakReference(binding.debugStatsText)
        }
        // An assertion: this throws a NullPointerException if rootLayout were null, right after it
        // was assigned.
        layout!!
        previewView = binding.previewSurfaceView
        // Registers this activity for the preview holder's surface callbacks; only
        // surfaceDestroyed acts.
        previewView!!.holder.addCallback(this)
        textureView = binding.textureView
        surfaceTextureListener = TextureListener(this, 0)
        textureView!!.surfaceTextureListener = surfaceTextureListener
        pauseButton = binding.pauseResumeButton
        pauseClickListener = CameraClickListener(this, 13)
        pauseButton!!.setOnClickListener(pauseClickListener)
        recordChip = binding.recordChip
        // A mutable boolean box shared with the chip listener, so the listener can keep state
        // between calls.
        val pressCount = kotlin.jvm.internal.Ref.BooleanRef()
        recordChip!!.setOnCheckedChangeListener(RecordToggleListener(this, pressCount))
        presetScroller = binding.presetScroller
        // Four delegates for the preset strip; the preset and editable delegates share the same
        // CaptureLambdas(11) callback.
        val items = listOf(
            PresetItems.presetDelegate(this, CaptureLambdas(11)),
            PresetItems.headerDelegate(this, CameraFunctions(this, 0)),
            PresetItems.buttonDelegate(this, CameraFunctions(this, 1)),
            PresetItems.editableDelegate(this, CaptureLambdas(11), CameraFunctions(this, 2))
        )
        val adapter = PresetAdapter(items)
        presetAdapter = adapter
        presetScroller?.adapter = adapter
        presetScroller!!.setOnCurrentPositionChangedListener(CameraEventListener(this, 0))
        binding.galleryButton.setOnClickListener(CameraClickListener(this, 5))
        val menuButton = binding.menuButton
        menuButton.setOnClickListener(CameraClickListener(this, 6))

        // Appearing and disappearing views in the controls container animate one property of
        // sliderMotion between b_2.dpToPx(this, 150f) and 0, 200 ms each way.
        val showAnimator = ObjectAnimator.ofPropertyValuesHolder(
            binding.sliderMotion,
            PropertyValuesHolder.ofFloat(StringVault.decode(-124876319889965L, table), b_2.dpToPx(this, 150.0f), 0.0f)
        )
        showAnimator.duration = 200L
        showAnimator.interpolator = DecelerateInterpolator()
        val hideAnimator = ObjectAnimator.ofPropertyValuesHolder(
            binding.sliderMotion,
            PropertyValuesHolder.ofFloat(StringVault.decode(-124979399105069L, table), 0.0f, b_2.dpToPx(this, 150.0f))
        )
        hideAnimator.duration = 200L
        hideAnimator.interpolator = DecelerateInterpolator()
        val transition = LayoutTransition()
        transition.setAnimator(LayoutTransition.APPEARING, showAnimator)
        transition.setAnimator(LayoutTransition.DISAPPEARING, hideAnimator)
        binding.controlsContainer.layoutTransition = transition

        previewView!!.setPreviewGestureListener(CameraGestureListener(this, 3))
        val presetsButton = binding.presetsButton
        presetsButton.setOnClickListener(ViewClickListener(this, presetsButton, 3))
        val lensButton = binding.lensButton
        lensButton.setOnClickListener(ViewClickListener(this, lensButton, 3))
        val exposureButton = binding.exposureButton
        exposureButton.setOnClickListener(ViewClickListener(exposureButton, this, 4))
        val focusButton = binding.focusButton
        focusButton.setOnClickListener(ViewClickListener(focusButton, this, 5))
        val whiteBalanceButton = binding.whiteBalanceButton
        whiteBalanceButton.setOnClickListener(ViewClickListener(whiteBalanceButton, this, 6))
        binding.resetButton.setOnClickListener(CameraClickListener(this, 14))
        val snapshotButton = binding.snapshotButton
        snapshotButton.setOnClickListener(ViewClickListener(snapshotButton, this, 0))
        binding.gridButton.setOnClickListener(ViewClickListener(this, menuButton, 1))
        binding.histogramButton.setOnClickListener(CameraClickListener(this, 1))
        // Loads the waveform flag from preferences into ScopeFlags.loading and picks the scope
        // toggle icon to match.
        val waveformEnabled = ScopeFlags.loading
        waveformEnabled.set(b_2.processorSettings.getBoolean("KEY_USE_WAVEFORM", false))
        binding.scopeToggle.setImageResource(if (!waveformEnabled.get()) 2131231159 else 2131231094)
        binding.scopeToggle.setOnClickListener(CameraClickListener(this, 2))
        binding.scopeModeButton.setOnClickListener(CameraClickListener(this, 3))
        binding.fullscreenButton.setOnClickListener(ViewClickListener(this, lensButton, 2))
        binding.infoButton.setOnClickListener(CameraClickListener(this, 4))
        h0_2.hide(binding.exportCard)
        // Both cards may rotate, and the info card is linked to the pause card through
        // otherHideCard.
        binding.pauseCard.canRotate = true
        binding.exportCard.canRotate = true
        binding.infoCard.otherHideCard = binding.pauseCard
        binding.tipsView.setup()
        // Returning true consumes every touch on the card surface, so touches do not reach the
        // views behind the card.
        binding.pauseCardContent.cardSurface.setOnTouchListener { _, _ -> true }
        binding.pauseCardContent.cardSurface.setOnClickListener(CameraClickListener(this, 10))
        binding.pauseCardContent.closeButton.setOnClickListener(CameraClickListener(this, 11))
        orientationListener = CameraOrientationListener(this, 0)
        ScopeFlags.sessionFlag.set(false)
        // slidersVisible starts true, so this first call runs the hide branch and leaves it false.
        toggleSliders()
        if (!FirstRun.isFirstRun()) {
            permissionsReady.complete(Unit)
        }
        // launchWhenCreated and launchWhenStarted suspend their block while the lifecycle is below
        // that state and cancel it on destroy; most collectors here run only while the screen is
        // at least started.
        lifecycleScope.launchWhenCreated(UiStateCollector(this, null))
        lifecycleScope.launchWhenCreated(CameraStateCollector(this, null))
        lifecycleScope.launchWhenStarted(RecordingCollector(this, null))
        lifecycleScope.launchWhenStarted(ZoomCollector(this, null))
        lifecycleScope.launchWhenStarted(ExposureCollector(this, null))
        lifecycleScope.launchWhenStarted(FocusCollector(this, null))
        lifecycleScope.launchWhenStarted(BalanceCollector(this, null))
        lifecycleScope.launchWhenStarted(PresetCollector(this, null))
        lifecycleScope.launchWhenStarted(LutCollector(this, null))
        lifecycleScope.launchWhenStarted(StorageCollector(this, null))
        lifecycleScope.launchWhenStarted(PowerCollector(this, null))
        lifecycleScope.launchWhenStarted(RemoteCollector(this, null))
        lifecycleScope.launchWhenStarted(ScaleCollector(this, null))
        // The tap hint fades in only when its preference is still true and this is not the first
        // run.
        if (b_2.processorSettings.getBoolean("firstrun_screen_tap", true) && !FirstRun.isFirstRun()) {
            ViewAnimations.fadeIn(binding.screenTapHint, 0L)
        }
        // A first run gets the permission dialog; any other launch starts the background sync on
        // the app scope instead.
        if (FirstRun.isFirstRun()) {
            PermissionDialog(this, true, CameraActions(this, 2), CameraActions(this, 3)).show()
        } else {
            AppProvider.instance().appScope.launch(Dispatchers.IO, block = BackgroundSync(2, null))
        }
        // The review time is written while "firstrun 3.0.5" is still true. Both branches further
        // down set that flag to false on this same launch, so the time is recorded on one launch
        // only.
        if (b_2.processorSettings.getBoolean("firstrun 3.0.5", true)) {
            ReviewPrefs.editor = b_2.default.edit()
            val now = System.currentTimeMillis()
            ReviewPrefs.editor?.putLong("KEY_LAST_REVIEW_TIME", now)
            ReviewPrefs.editor?.apply()
        }
        // A launch intent that carries data starts the coroutine that handles it.
        if (intent?.data != null) {
            lifecycleScope.launch { startActivityCoroutine(this@Super16CameraActivity) }
        }
        binding.motionPanel.addTransitionListener(MotionTransitionListener(this, 0))
        // Outside the first run, missing permissions are requested with code 1, and the answer
        // comes back in onRequestPermissionsResult.
        if (!FirstRun.isFirstRun()) {
            val required = CameraUtils.requiredPermissions()
            if (!CameraUtils.hasPermissions(this, *required)) {
                ActivityCompat.requestPermissions(this, CameraUtils.permissionsToRequest(), 1)
            }
        }
        // A first run sets both flags false, so the intro tooltip in the else branch is skipped on
        // that launch as well as later ones.
        if (FirstRun.isFirstRun()) {
            FirstRun.editor = b_2.processorSettings.edit()
            FirstRun.editor?.putBoolean("firstrun", false)
            FirstRun.editor?.putBoolean("firstrun 3.0.5", false)
            FirstRun.editor?.apply()
        } else if (b_2.processorSettings.getBoolean("firstrun 3.0.5", true)) {
            CameraUtils.showIntroTooltip(
                this,
                compactLayout,
                StringVault.decode(-119924222597677L, table),
                StringVault.decode(-120048776649261L, table),
                StringVault.decode(-121972921997869L, table),
                StringVault.decode(-121998691801645L, table),
                {},
                {},
                binding.pauseCard,
                binding.infoCard
            )
            FirstRun.editor = b_2.processorSettings.edit()
            FirstRun.editor?.putBoolean("firstrun 3.0.5", false)
            FirstRun.editor?.apply()
        }
        StringVault.decode(-802244202076717L, table)
        // The startup coordinator runs on IO, and the deferred setup after it runs on the main
        // dispatcher.
        lifecycleScope.launch(Dispatchers.IO) { StartupCoordinator(this@Super16CameraActivity).start() }
        lifecycleScope.launch(block = DeferredSetup(this, null))
    }

    override fun onDestroy() {
        // Dismisses any dialog held by AppState.dialogHost and clears its dialog and activity
        // fields and the host itself, so the static state keeps no reference to this activity.
        super.onDestroy()
        val host = AppState.dialogHost
        if (host != null) {
            host.dialog?.dismissDialog(false, false)
            host.dialog = null
            host.activity = null
        }
        AppState.dialogHost = null
    }

    override fun onPause() {
        // The flag is set first, so any openCamera call during the rest of the teardown returns
        // before creating a controller.
        super.onPause()
        paused = true
        popup?.dismiss(false)
        ProcessingSettings.listeners.remove(settingsListener)
        val table = StringVault.table
        orientationListener.disable()
        val preview = previewView
        // An active recording is stopped with a stop callback and an error callback. Then the
        // pause listener is restored, the chip is toggled back, and the capture controls are
        // re-enabled.
        if (preview != null && preview.isRecording()) {
            val current = previewView!!
            val onStopped = CameraActions(this, 1)
            val onError = CameraFunctions(this, 3)
            current.recorder?.stopRecording(RecorderCallback(onStopped, 1), ErrorForwarder(3, onError))
            pauseButton?.setOnClickListener(pauseClickListener)
            recordChip?.toggle()
            recordChip?.setText(getString(2131952177))
            findViewById<View>(2131362472)?.let { h0_2.hide(it) }
            pauseButton?.let { h0_2.show(it) }
            binding.captureButton.alpha = 1.0f
            binding.captureButton.isEnabled = true
            binding.pauseResumeButton.isEnabled = true
        }
        // The recorder is released and nulled, so onResume builds a new one, since it only creates
        // a recorder when none is set.
        previewView?.let {
            it.recorder?.release()
            it.recorder = null
        }
        textureView?.let { h0_2.hide(it) }
        val controller = cameraController
        if (controller != null && processor != null) {
            // Close the camera right away when it is fully running; otherwise only flag both sides to stop
            var released = false
            // A full close runs only when the camera is open, the renderer is running, the
            // processor is ready, and neither side is already closing.
            if (controller.isOpened) {
                val current = processor
                if (current != null && current.renderer?.running?.get() == true && current.ready) {
                    val closingController = cameraController
                    if (closingController == null || !closingController.isClosing) {
                        val closingProcessor = processor
                        if (closingProcessor == null || !closingProcessor.isClosing) {
                            processor?.isClosing = true
                            cameraController?.isClosing = true
                            cameraController?.let { camera ->
                                camera.closeRequested = true
                                // closeSignal is reset, the close task is posted to the camera's
                                // handler, and the main thread waits up to CLOSE_TIMEOUT_MS. A
                                // false result from block means the wait ran out, and it is only
                                // logged.
                                val closeSignal = camera.closeSignal
                                closeSignal.close()
                                camera.cameraHandler?.post(ControllerTask(camera, 0))
                                if (!closeSignal.block(CameraController.CLOSE_TIMEOUT_MS)) {
                                    Log.e(CameraController.TAG, StringVault.decode(-213932466772525L, table))
                                }
                                camera.cameraManager?.unregisterAvailabilityCallback(camera.availabilityCallback)
                                // quitSafely lets messages already due finish before the looper
                                // stops; interrupt and the null assignment then detach the thread.
                                camera.cameraThread?.quitSafely()
                                camera.cameraThread?.interrupt()
                                camera.cameraThread = null
                            }
                            cameraController = null
                            processor?.release()
                            processor = null
                            released = true
                        }
                    }
                }
            }
            // When the full close was skipped, both objects only get their stopRequested flag set
            // and stay referenced by the activity.
            if (!released) {
                processor?.stopRequested?.set(true)
                cameraController?.stopRequested?.set(true)
            }
        }
        // The same two tasks closeCamera queues, queued whether or not the camera was closed here.
        BackgroundQueue.enqueue(CaptureLambdas(2))
        BackgroundQueue.enqueue(CameraFunctions(this, 7))
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val table = StringVault.table
        Log.i(TAG, StringVault.decode(-129957266201133L, table))
        // An empty result array, as from a cancelled request, falls through to the second log
        // message.
        if (grantResults.isNotEmpty()) {
            for (result in grantResults) {
                // 0 is PackageManager.PERMISSION_GRANTED. At the first denied result the required
                // set is checked once and the method returns. For example [0, -1] shows the
                // snackbar if a required permission is still missing; all zeros ends the loop and
                // returns silently.
                if (result == 0) {
                    continue
                }
                val required = CameraUtils.requiredPermissions()
                if (!CameraUtils.hasPermissions(this, *required)) {
                    val view: View = rootLayout!!
                    // An indefinite snackbar stays until it is dismissed or its action runs.
                    val snackbar = Snackbar.make(view, view.resources.getText(2131951725), Snackbar.LENGTH_INDEFINITE)
                    snackbar.setAction(2131952221, CameraClickListener(this, 0))
                    snackbar.show()
                }
                return
            }
            return
        }
        Log.i(TAG, StringVault.decode(-130068935350829L, table))
    }

    override fun onResume() {
        super.onResume()
        paused = false
        val table = StringVault.table
        orientationListener.enable()
        // Returning from the editor skips everything below: the settings listener removed in
        // onPause is not added back, no frame mode is emitted and no recorder is created.
        if (returningFromPicker) {
            returningFromPicker = false
            return
        }
        ProcessingSettings.listeners.add(settingsListener)
        ProcessingSettings.refresh()
        // The saved ordinal is mapped back to a FrameMode; an ordinal with no matching mode falls
        // back to FILM_SUPER16MM_RAW.
        val savedOrdinal = b_2.processorSettings.getInt("frameMode", FrameMode.FILM_SUPER16MM_RAW.ordinal)
        val savedMode = FrameMode.values().firstOrNull { it.ordinal == savedOrdinal }
        frameModeFlow.tryEmit(savedMode ?: FrameMode.FILM_SUPER16MM_RAW)
        startSettingsSync(this)
        lifecycleScope.launch(block = ResumeRefresh(2, null))
        val surfaceView = binding.previewSurfaceView
        // Below API 24 the legacy recorder is used, otherwise the codec recorder; an existing
        // recorder is kept.
        if (surfaceView.recorder == null) {
            val recorder: Recorder = if (Build.VERSION.SDK_INT < 24) {
                LegacyRecorder(surfaceView.context, surfaceView)
            } else {
                CodecRecorder(surfaceView.context, surfaceView)
            }
            surfaceView.recorder = recorder
        }
        val eventPrefix = StringVault.decode(-122307929446957L, table)
        val uiScale = b_2.default.getString("prefUIScale", "Default - 1.0X")
        // The parsed UI scale is formatted to 2 decimals and two fixed replacements are applied
        // before it is logged.
        val scaleLabel = com.bumptech.glide.d_2.formatDecimals(UiScale.parse(this, uiScale ?: "Default - 1.0X"), 2)
        Analytics.logSimpleEvent(
            eventPrefix + scaleLabel
                .replace(StringVault.decode(-122453958335021L, table), StringVault.decode(-122462548269613L, table), false)
                .replace(StringVault.decode(-122466843236909L, table), StringVault.decode(-122475433171501L, table), false)
        )
        val savedScale = b_2.default.getString("prefUIScale", "Default - 1.0X")
        // Applies the same saved scale to motionPanel; a null preference falls back to "Default -
        // 1.0X".
        binding.motionPanel.setScale(UiScale.parse(this, savedScale ?: "Default - 1.0X"))
    }

    override fun onStart() {
        super.onStart()
        // Acquire here and release in onStop are both skipped while an exporter exists.
        if (exporter == null) {
            ScreenTracker.acquire(StringVault.decode(-122140425722413L, StringVault.table))
        }
    }

    override fun onStop() {
        super.onStop()
        if (exporter == null) {
            ScreenTracker.release(StringVault.decode(-122170490493485L, StringVault.table))
        }
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        // Nothing to do here.
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        // Nothing to do here.
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        // The processor's output is cleared, so it does not draw into the destroyed surface.
        processor?.setOutputSurface(null)
        previewSurface = null
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Volume up triggers the snapshot button, volume down toggles recording
        if (keyCode != KeyEvent.KEYCODE_VOLUME_UP) {
            if (keyCode != KeyEvent.KEYCODE_VOLUME_DOWN) {
                return super.onKeyDown(keyCode, event)
            }
            // Volume down clicks the chip only while it is enabled, so it cannot toggle recording
            // while a lock card has disabled it. Returning true in both volume cases consumes the
            // key, so the system volume does not change.
            val chip = recordChip
            if (chip != null && chip.isEnabled) {
                recordChip?.performClick()
            }
            return true
        }
        binding.snapshotButton?.performClick()
        return true
    }
}
