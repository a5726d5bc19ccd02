/*
 * Runs a per-stream frame pipeline. The constructor reads the CPU histogram setting and builds the
 * frame input: a RenderScript input allocation or a SurfaceTexture-backed surface. It then starts
 * a worker HandlerThread and launches a FrameRenderThread that draws into that input with the
 * mode's asset image and bytes. setupAllocations wires the shared HistogramKernel to the input,
 * scratch and 512×512 output allocations. Surface, pause and color changes are posted to the
 * worker or renderer handlers rather than applied inline, and stopAndCollect tears everything down
 * and returns the renderer's timestamps.
 */
package app.render

import android.content.Context
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.Script
import android.renderscript.Type
import android.support.v4.media.session.b_2
import android.util.Size
import android.view.Surface
import app.camera.CameraController2
import app.events.ScrollRunnable
import app.player.AssetImageLoader
import app.player.PlayerController
import app.player.PlayerResetTask
import app.player.RenderScriptHolder
import app.player.SurfaceReadyCallback
import app.player.UploadChannel
import app.player.VideoPlayer
import app.ralbero.ParameterEvents
import app.script.HistogramKernel
import app.setup.SetupTask
import app.strings.StringPool
import kotlinx.coroutines.CompletableDeferred
import app.video.frames.CaptureMode
import com.pelnemex.super16.FrameMode
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Most set-up happens in the two init blocks, which run in source order with the property
 * initializers between them, so fields declared between the blocks exist before the second block
 * reads them.
 */
class FrameProcessor2(
    context: Context,
    val size: Size,
    val outputSize: Size,
    rotated: Boolean,
    val frameMode: FrameMode,
    offsetX: Float,
    offsetY: Float,
    mirrored: Boolean = false,
    flipped: Boolean = false,
    active: Boolean = false,
    handle: Uri? = null,
    cropConfig: CameraController2? = null,
    progressCallback: ((Any?) -> Any?)?,
    mediaType: CaptureMode = CaptureMode.VIDEO,
    bitmap: Bitmap? = null,
    shaderParams: List<Any>? = null,
) : ParameterEvents.Renderer {

    /**
     * Mutable copy of the constructor flag; applySurface overwrites it and sets the same value as
     * the renderer's mirrored flag.
     */
    var flipped: Boolean
    val cropConfig: CameraController2?
    val mediaType: CaptureMode
    /**
     * Holds shaderParams as given; the renderer receives the same list, or an empty one when it is
     * null.
     */
    val filters: List<Any>?
    val renderScript = RenderScriptHolder.getRenderScript()
    val context: Context
    /**
     * Seeded with System.nanoTime at construction and exposed through frameTimes.
     */
    val timestamps: LongOnlyLinkedList

    init {
        this.flipped = flipped
        this.cropConfig = cropConfig
        this.mediaType = mediaType
        this.filters = shaderParams
        this.context = context

        timestamps = LongOnlyLinkedList(1)
        timestamps.add(System.nanoTime())
    }

    @Volatile
    var isDisposed = false
    /**
     * Held while RenderScript allocations are created or destroyed, so setupAllocations and
     * stopAndCollect do not interleave.
     */
    val lock = ReentrantLock()
    var outputSurface: Surface? = null
    var targetSurface: Surface? = null

    val closing = AtomicBoolean(false)

    val pendingGpu = CompletableDeferred<Unit>()
    val pendingCpu = CompletableDeferred<Unit>()
    val pendingSave = CompletableDeferred<Unit>()
    val surfaceReady = AtomicBoolean(false)
    val bufferReady = AtomicBoolean(false)

    // Prepare LaunchOptions
    val defaultLaunch = Script.LaunchOptions()
    val scaleX: Float
    val scaleY: Float
    val verticalLaunch: Script.LaunchOptions
    val horizontalLaunch: Script.LaunchOptions
    val scrollRunnable: ScrollRunnable

    var inputAllocation: Allocation? = null
    var surfaceTexture: SurfaceTexture? = null
    var textureSurface: Surface? = null
    var workerThread: HandlerThread? = null
    var workerHandler: Handler? = null
    var renderer: FrameRenderThread? = null
    var videoPlayer: VideoPlayer? = null

    @Volatile
    var drawing = false

    @Volatile
    @set:JvmName("setPausedNow")
    var paused = false
    var started = false

    // Histogram resources
    var pipeline: HistogramKernel? = null
    var histogramBuffer: Allocation? = null
    var histogramBins: Allocation? = null
    var histogramOutput: Allocation? = null

    init {
        // Limits the launch to row 0; setupAllocations later sets its column range to one per
        // histogram column.
        defaultLaunch.setY(0, 1)

        // Scales each side down to at most 512: a 1920×1080 frame gives scaleX 3.75 and scaleY
        // 1080 / 512 = 2.109375, and sides of 512 or less keep 1.
        scaleX = if (size.width > 512) size.width.toFloat() / 512.0f else 1.0f
        scaleY = if (size.height > 512) size.height.toFloat() / 512.0f else 1.0f

        verticalLaunch = Script.LaunchOptions()
        // Height over scaleX, rounded by adding 0.5 before truncation: 1080 / 3.75 + 0.5 gives 288
        // rows, each over 512 columns.
        verticalLaunch.setY(0, (size.height.toFloat() / scaleX + 0.5f).toInt())
        verticalLaunch.setX(0, 512)

        horizontalLaunch = Script.LaunchOptions()
        // Half the width over scaleY: 1920 / 2.109375 / 2 + 0.5 = 455.6, truncated to 455.
        horizontalLaunch.setY(0, (size.width.toFloat() / scaleY / 2 + 0.5f).toInt())
        horizontalLaunch.setX(0, 512)

        scrollRunnable = ScrollRunnable(this, 7)

        val isHistogramEnabled = RenderScriptHolder.enabled
        // Stores the CPU histogram preference (default true) in the shared RenderScriptHolder
        // flag, which picks the input path below.
        isHistogramEnabled.set(b_2.processorSettings.getBoolean("KEY_CPU_HISTOGRAM_ENABLED", true))

        lock.lock()
        // Drains any script work still queued on this RenderScript context before new allocations
        // are made.
        this.renderScript.finish()

        val elementType = Element.U8_4(this.renderScript)
        val typeBuilder = Type.Builder(this.renderScript, elementType)
        typeBuilder.setX(size.width)
        typeBuilder.setY(size.height)

        // With the flag off, frames arrive in an IO-input allocation that scripts can read. With
        // it on, they go to a SurfaceTexture surface and no histogram allocations are made here.
        if (!isHistogramEnabled.get()) {
            inputAllocation = Allocation.createTyped(this.renderScript, typeBuilder.create(), Allocation.USAGE_IO_INPUT or Allocation.USAGE_SCRIPT)
        } else {
            val surface = SurfaceTexture(23423)
            surfaceTexture = surface

            textureSurface = Surface(surface)
        }

        val strings = StringPool.table
        val threadName = StringPool.decode(-242914906085933L, strings)
        workerThread = HandlerThread(threadName)
        workerThread?.start()

        // Stays null if the thread has no looper, and every post through workerHandler is then
        // skipped.
        workerHandler = workerThread?.looper?.let { Handler(it) }

        if (!isHistogramEnabled.get()) {
            // Builds the histogram resources without attaching surfaces; passing true would also
            // retarget the renderer.
            setupAllocations(false)
        }

        lock.unlock()

        // Load assets
        val assetBitmap = when (frameMode) {
            FrameMode.FILTER_CONTRAST -> {
                AssetImageLoader.loadImageFromAssets(context, StringPool.decode(-243000805431853L, strings))
            }
            FrameMode.FILTER_PASTEL -> {
                AssetImageLoader.loadImageFromAssets(context, StringPool.decode(-243176899090989L, strings))
            }
            FrameMode.FILTER_DEEPPASTEL -> {
                AssetImageLoader.loadImageFromAssets(context, StringPool.decode(-243352992750125L, strings))
            }
            FrameMode.FILTER_BPBH -> {
                AssetImageLoader.loadImageFromAssets(context, StringPool.decode(-243529086409261L, strings))
            }
            FrameMode.FILTER_DEEPWARM -> {
                AssetImageLoader.loadImageFromAssets(context, StringPool.decode(-243705180068397L, strings))
            }
            FrameMode.FILTER_KODACHROME -> {
                AssetImageLoader.loadImageFromAssets(context, StringPool.decode(-243881273727533L, strings))
            }
            FrameMode.FILTER_LUTFILE -> {
                AssetImageLoader.loadImageFromAssets(context, StringPool.decode(-244057367386669L, strings))
            }
            else -> Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888).apply { eraseColor(0) }
        }

        // Only AUDIO_SILENT and FILTER_LUTFILE read raw asset bytes; other modes pass null.
        val assetBytes: ByteArray? = when (frameMode) {
            FrameMode.AUDIO_SILENT -> {
                AssetImageLoader.readAssetBytes(context, StringPool.decode(-244233461045805L, strings))
            }
            FrameMode.FILTER_LUTFILE -> {
                AssetImageLoader.readAssetBytes(context, StringPool.decode(-244409554704941L, strings))
            }
            else -> null
        }

        // Picks the surface built by the branch taken above; each !! relies on that branch having
        // created it.
        val inputSurface = if (!isHistogramEnabled.get()) inputAllocation!!.surface else textureSurface!!

        renderer = FrameRenderThread(
            inputSurface,
            size.width,
            size.height,
            assetBitmap,
            assetBytes,
            rotated,
            offsetX,
            offsetY,
            frameMode,
            mirrored,
            flipped,
            mediaType,
            bitmap,
            RendererCallback(this, 0),
            RendererCallback(this, 1),
            shaderParams ?: emptyList()
        )

        // Attached before start so the renderer thread has it from its first run.
        val setupTask = SetupTask(0)
        setupTask.processor = this
        setupTask.listener = progressCallback
        setupTask.active = active
        setupTask.uri = handle
        renderer?.setupTask = setupTask
        renderer?.start()
    }

    val outputSink = UploadChannel(null, 4)

    val drawPending = AtomicBoolean(false)

    /**
     * Keeps an existing active player; otherwise builds one only if VideoRenderer still holds an
     * unreleased texture, and leaves videoPlayer unchanged when it does not.
     */
    fun initVideoPlayer() {
        if (videoPlayer != null && VideoPlayer.isActive) {
            return
        }

        val textureRef = VideoRenderer.textureRef
        if (textureRef != null) {
            val texture = textureRef.get()
            if (texture != null && !texture.isReleased) {
                videoPlayer = VideoPlayer(context, texture, frameMode)
            }
        }
    }

    fun setupAllocations(init: Boolean) {
        lock.lock()
        val newTypeBuilder = Type.Builder(this.renderScript, Element.U8_4(this.renderScript))
        newTypeBuilder.setX(size.width)
        newTypeBuilder.setY(size.height)

        // An existing input allocation is reused, so the renderer's input surface survives a
        // second call; the 512×512 output is created anew each time.
        if (inputAllocation == null) {
            inputAllocation = Allocation.createTyped(this.renderScript, newTypeBuilder.create(), Allocation.USAGE_IO_INPUT or Allocation.USAGE_SCRIPT)
        }
        histogramOutput = Allocation.createTyped(this.renderScript, Type.Builder(renderScript, Element.U8_4(renderScript)).setX(512).setY(512).create(), Allocation.USAGE_IO_OUTPUT or Allocation.USAGE_SCRIPT)

        FrameSetupHelper(this)

        val xb = inputAllocation!!.type.x
        val yb = inputAllocation!!.type.y

        // One histogram column per 8 pixels, rounded up
        val execution_math = (xb + 7) / 8

        // 256 rows by one column per eight pixels, rounded up (240 for a 1920-wide frame, 241 for
        // 1921); defaultLaunch spans exactly those columns.
        val typeBuilder2 = Type.Builder(renderScript, Element.U16_4(renderScript))
        typeBuilder2.setY(256).setX(execution_math)
        val segType = typeBuilder2.create()
        defaultLaunch.setX(0, execution_math)

        histogramBuffer = Allocation.createTyped(renderScript, segType)
        histogramBins = Allocation.createSized(renderScript, Element.I32_4(renderScript), 256)

        // The kernel is created on first use and stored in RenderScriptHolder, and later
        // processors reuse it.
        val callback = RenderScriptHolder.renderScriptCallback ?: synchronized(RenderScriptHolder.instance) {
            HistogramKernel(RenderScriptHolder.getRenderScript()).also {
                RenderScriptHolder.renderScriptCallback = it
            }
        }

        pipeline = callback
        callback.setWidth(xb)
        pipeline?.apply {
            setHeight(yb)
            // Integer division truncates at each step: 1920×1080 = 2073600, then 8100, 2025, 506,
            // and times 6 gives 3036.
            setTotalSize(xb * yb / 256 / 4 / 4 * 6)
            // The output allocation's height, 512, or 0 if there is no output.
            setBinCount(histogramOutput?.type?.y ?: 0)
            allocate()
            bind()
            setSegmentCount(execution_math)
            setBuffer(histogramBuffer)
            setBins(histogramBins)
            setInput(inputAllocation)
            setOutput(histogramOutput)
            setScaleX(this@FrameProcessor2.scaleX)
            setScaleY(this@FrameProcessor2.scaleY)
        }
        renderScript.finish()

        lock.unlock()
        // Only with init is the renderer pointed at the input allocation's surface and the
        // histogram output at targetSurface; finish between steps lets queued script work complete
        // first.
        if (init) {
            renderer?.setOutputSurface(inputAllocation!!.surface, true, SurfaceReadyCallback(0))

            renderScript.finish()
            histogramOutput?.setSurface(targetSurface)

            renderScript.finish()
        }
    }

    fun stopAndCollect(): List<Long> {
        // Once isDisposed is set, later calls return an empty list at once.
        if (isDisposed) return emptyList()
        isDisposed = true
        closing.set(true)

        lock.withLock {
            renderScript.finish()
            // Quitting the looper drops queued SurfaceTask and pause posts, and workerHandler is
            // cleared below, so later posts are skipped.
            workerThread?.quit()
            workerThread?.interrupt()
            workerThread = null
            // Flags the renderer and detaches the buffer listener before the allocation it listens
            // on is destroyed.
            renderer?.stopped?.set(true)
            inputAllocation?.setOnBufferAvailableListener(null)

            // Each destroy has its own try block: a failure is reported to Crashlytics and the
            // remaining resources are still released.
            try {
                inputAllocation?.destroy()
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }

            textureSurface?.release()
            surfaceTexture?.release()
            textureSurface = null
            surfaceTexture = null
            inputAllocation = null
            workerHandler = null

            try {
                histogramBuffer?.destroy()
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
            try {
                histogramBins?.destroy()
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
            try {
                histogramOutput?.destroy()
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }

            histogramOutput = null

            if (targetSurface != sharedSurface && null != null) {
                sharedSurface?.release()
                sharedSurface = targetSurface
            }

            // Stops and releases the player only while the global VideoPlayer.isActive flag is
            // set; either way the reference is dropped and a reset for the current session is
            // posted.
            videoPlayer?.let { player ->
                if (VideoPlayer.isActive) {
                    player.player?.stop()
                    VideoPlayer.isActive = false

                    player.player?.reset()
                    player.player?.release()
                    player.player = null

                    player.surface?.release()
                    player.surface = null
                }
            }

            videoPlayer = null
            PlayerController.handler.post(PlayerResetTask(PlayerController.sessionId))
            outputSurface?.release()
            outputSurface = null

            // A renderer whose thread has no handler yet stops as soon as its set-up ends and
            // gives no timestamps. The caller blocks here while still holding the lock.
            val result = renderer?.let { runBlocking(EmptyCoroutineContext) { it.stopRecording() } }

            renderer = null
            renderScript.finish()

            // Empty when there was no renderer.
            return result ?: emptyList()
        }
    }

    fun updateSurface(surface: Surface?) {
        // Runs as a SurfaceTask with argument 1 on the worker thread; nothing happens once the
        // worker is gone.
        workerHandler?.post(SurfaceTask(this, surface, 1))
    }

    fun setPreviewSurface(surface: Surface?) {
        // Invalid non-null surfaces are ignored; null always passes.
        if (surface != null && !surface.isValid) return

        // drawPending lets a non-null surface post only while it is false, then blocks further
        // ones until it returns to false; null bypasses it.
        if (!drawPending.getAndSet(true) || surface == null) {
            workerHandler?.post(SurfaceTask(this, surface, 0))
        }
    }

    fun applySurface(surface: Surface?, flipped: Boolean) {
        this.flipped = flipped
        renderer?.mirrored = flipped
        renderer?.let { processor ->
            processor.recordLock.withLock {
                if (surface == null) {
                    processor.recording.set(false)
                }
            }
            processor.handler?.postAtFrontOfQueue { processor.swapSurface(surface) }
        }
    }

    fun setColorParams(brightness: Float, contrast: Float, colorMode: Int) {
        // Does nothing when there is no renderer or its processor state is not set yet.
        renderer?.let { processor ->
            val state = processor.processor
            if (state != null) {
                state.colorMode = colorMode
                state.brightness = brightness
                state.contrast = contrast
            }
        }
    }

    fun setPaused(paused: Boolean) {
        // Posted to the worker with the requested flag and 1; lost if stopAndCollect has already
        // cleared the handler.
        workerHandler?.post(com.google.android.exoplayer2.audio.PausedFlagTask(this, paused, 1))
    }

    @Volatile
    var ready = false
    /**
     * True once setupAllocations has assigned the histogram kernel.
     */
    val initialized: Boolean get() = pipeline != null
    val frameTimes: LongOnlyLinkedList get() = timestamps
    val rowLaunch: Script.LaunchOptions get() = verticalLaunch
    val columnLaunch: Script.LaunchOptions get() = horizontalLaunch

    /**
     * Forwards its arguments by position: scaleX becomes brightness, scaleY contrast and mode
     * colorMode.
     */
    fun setScale(scaleX: Float, scaleY: Float, mode: Int) = setColorParams(scaleX, scaleY, mode)

    /** Draws the current frame into the output (encoder) surface stamped with [ptsNanos]; returns once drawn. */
    suspend fun renderFrame(ptsNanos: Long) {
        // Returns at once without a renderer or handler. The caller resumes from finally even if
        // drawFrame throws, and at once if the post is refused because the looper is quitting.
        val r = renderer ?: return
        val h = r.handler ?: return
        suspendCancellableCoroutine<Unit> { cont ->
            if (!h.post { try { r.drawFrame(ptsNanos) } finally { cont.resume(Unit) } }) cont.resume(Unit)
        }
    }

    /** The screens' name for the teardown. */
    fun release() {
        stopAndCollect()
    }

    /** Redraws the current frame, so a parameter change shows at once (the editor's paused image or video). */
    override fun requestRender(mode: Int) {
        // Posts drawFrame without a timestamp and does not wait for it.
        val r = renderer ?: return
        r.handler?.post { r.drawFrame() }
    }

    /** Whether the screen shows its side controls (sliders and scopes) next to the preview. */
    @Volatile
    var controlsShown = true

    fun setControlsVisible(visible: Boolean) {
        controlsShown = visible
    }

    companion object {
        /**
         * One value shared by all instances.
         */
        var sharedSurface: Surface? = null
    }
}
