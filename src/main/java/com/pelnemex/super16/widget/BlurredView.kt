package com.pelnemex.super16.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.PixelCopy
import android.view.SurfaceView
import android.view.View
import app.widget.internal.BlurRefreshCoroutine
import app.widget.internal.RotationMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Shows a blurred copy of the part of the preview that lies behind it. The copy is taken at a
 * quarter of the view's size (sourceRect is the view's place on the preview surface) and blurred
 * by BlurRefreshCoroutine whenever [blurState] changes or [forceUpdate] is sent; while blurState
 * is true the copy is cleared to the card colour instead.
 */
class BlurredView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    var rotationMode = RotationMode.LANDSCAPE
        @JvmName("assignRotationMode") set(value) {
            field = value
            redraw()
        }
    var canRotateItself = false
    var previewSurfaceView: SurfaceView? = null
        @JvmName("assignPreviewSurfaceView") set(value) {
            field = value
            updateBounds()
        }

    // Callers use both the property and the setter spelling.
    fun setRotationMode(mode: RotationMode) {
        rotationMode = mode
    }

    fun setPreviewSurfaceView(view: SurfaceView?) {
        previewSurfaceView = view
    }

    @JvmField var blurBitmap: Bitmap? = null
    @JvmField var blurCanvas: Canvas? = null
    @JvmField var cachedBitmap: Bitmap? = null
    @JvmField var cachedKey = 0
    @JvmField var dirty = true
    @JvmField val sourceRect = Rect()
    @JvmField val paint = Paint(Paint.FILTER_BITMAP_FLAG)
    @JvmField val blurPaint = Paint(Paint.FILTER_BITMAP_FLAG)
    // The copy's size relative to the view.
    @JvmField var scaleX = 0.25f
    @JvmField var scaleY = 0.25f
    @JvmField val forceUpdate = Channel<Unit>(Channel.CONFLATED)

    private var shownBitmap: Bitmap? = null
    private var scope: CoroutineScope? = null

    /** A key of everything the copy's size and place depend on. */
    fun computeBlurKey(): Int =
        (((sourceRect.hashCode() * 31) + width) * 31 + height) * 31 + rotationMode.ordinal

    /** Makes the bitmaps for the current size and remembers their key. */
    fun rebuildBlur() {
        val w = (width * scaleX).toInt().coerceAtLeast(1)
        val h = (height * scaleY).toInt().coerceAtLeast(1)
        blurBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val shown = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        shownBitmap = shown
        blurCanvas = Canvas(shown)
        cachedBitmap = shown
        cachedKey = computeBlurKey()
    }

    /** Places sourceRect where this view lies on the preview surface. */
    fun updateBounds() {
        val own = IntArray(2)
        val preview = IntArray(2)
        getLocationInWindow(own)
        previewSurfaceView?.getLocationInWindow(preview)
        sourceRect.set(own[0] - preview[0], own[1] - preview[1], own[0] - preview[0] + width, own[1] - preview[1] + height)
    }

    fun redraw() {
        dirty = true
        invalidate()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            updateBounds()
            redraw()
            forceUpdate.trySend(Unit)
        }
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        this.scope = scope
        scope.launch { blurState.collect { refresh(it) } }
        scope.launch { for (unit in forceUpdate) refresh(blurState.value) }
    }

    private suspend fun refresh(cleared: Boolean) {
        if (width == 0 || height == 0) return
        if (!cleared) snapshot()
        @Suppress("UNCHECKED_CAST")
        (BlurRefreshCoroutine(this, context, null) as suspend (Boolean) -> Unit).invoke(cleared)
    }

    /** Copies the preview behind the view into blurBitmap (PixelCopy); a failed copy keeps the last one. */
    private suspend fun snapshot() {
        val surface = previewSurfaceView ?: return
        if (!surface.holder.surface.isValid || sourceRect.isEmpty) return
        if (cachedKey != computeBlurKey()) rebuildBlur()
        val bitmap = blurBitmap ?: return
        suspendCancellableCoroutine { done ->
            PixelCopy.request(surface, Rect(sourceRect), bitmap, { done.resume(Unit) }, Handler(Looper.getMainLooper()))
        }
    }

    override fun onDetachedFromWindow() {
        scope?.cancel()
        scope = null
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        val shown = shownBitmap ?: return
        canvas.save()
        if (canRotateItself && rotationMode == RotationMode.PORTRAIT) {
            canvas.rotate(90f, width / 2f, height / 2f)
        }
        canvas.drawBitmap(shown, null, Rect(0, 0, width, height), paint)
        canvas.restore()
    }

    companion object {
        @JvmField
        val blurState = MutableStateFlow(false)

        /** The same flow as [blurState], under the name the popups collect. */
        @JvmField
        val blurChanges = blurState
    }
}
