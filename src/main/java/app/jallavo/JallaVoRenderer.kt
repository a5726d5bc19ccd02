/*
 * Keeps two slots of downscaled page images, index 0 and index 1. Each slot is built by drawing
 * behindView into a 1/6-scale snapshot canvas, passing the snapshot to dsd.blur and copying it
 * into a front bitmap. prepareBitmaps fills the snapshot and front sets. renderPages later draws
 * the snapshots into back bitmaps and swaps front and back on the main thread, so the two sets
 * take turns. renderPages dereferences snapshotBitmaps with !!, so prepareBitmaps must have run
 * first.
 */
package app.jallavo

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import ffdl.dsd
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

class JallaVoRenderer(
    val behindView: View,
    val pageView: View?
) {
    val bitmapPaint = Paint(Paint.FILTER_BITMAP_FLAG)
    val shadowPaint = Paint().apply { color = Color.BLACK }
    val shadowSize = 60
    var curlOriginX = 0
    var curlOriginY = 0
    var autoRefresh = true

    /**
     * Set by prepareBitmaps from pageView.height and used as the slot-0 height in both passes.
     */
    var viewHeight = 0
    @Volatile
    var viewWidth = 0
    @Volatile
    var backViewHeight = 0

    /**
     * Slot arrays of length 2, created on first use; the bitmap at index i pairs with the canvas
     * at the same index in the matching canvases array.
     */
    var frontBitmaps: Array<Bitmap?>? = null
    var backBitmaps: Array<Bitmap?>? = null
    var snapshotBitmaps: Array<Bitmap?>? = null
    var frontCanvases: Array<Canvas?>? = null
    var backCanvases: Array<Canvas?>? = null
    var snapshotCanvases: Array<Canvas?>? = null
    var renderJob: Job? = null
    var rendering = false

    var curlFactor = 0f

    var isBackVisible = false
    var animating = false
    var offsetX = 0f
    var offsetY = 0f
    var flipEnabled = false
    var updateEnabled = true

    /**
     * Rebuilds each slot whose front bitmap is missing or the wrong size. A slot that still fits
     * is skipped whole, so its snapshot is not redrawn either.
     */
    fun prepareBitmaps() {
        if (frontBitmaps == null) {
            frontBitmaps = arrayOfNulls(2)
            frontCanvases = arrayOfNulls(2)
        }

        if (snapshotBitmaps == null) {
            snapshotBitmaps = arrayOfNulls(2)
            snapshotCanvases = arrayOfNulls(2)
        }

        renderJob?.cancel()

        for (i in 0..1) {
            val view = pageView!!
            val frontImage = frontBitmaps
            // This local shadows the field: it holds measuredHeight, which slot 1 uses, while the
            // field below gets view.height, which slot 0 uses.
            val viewHeight = view.measuredHeight
            val viewWidth = view.measuredWidth
            this.viewHeight = view.height
            val f = this@JallaVoRenderer.viewHeight.toFloat()
            val width =
                (viewWidth.toFloat() / 6f).toInt()
            val height = if (i == 0) {
                f.toInt()
            } else {
                viewHeight
            }
            // An existing bitmap is kept when it already has the full or the 1/6 size
            val existingBitmap = frontImage!![i]
            if (existingBitmap != null) {
                // Example: with height 1920 and measured width 1080, a 1080×1920 or a 180×320
                // bitmap is kept.
                if ((existingBitmap.height == height ||
                        (existingBitmap.height == (height.toFloat() / 6f).toInt())) &&
                    (existingBitmap.width == view.measuredWidth ||
                            (existingBitmap.width == (view.measuredWidth.toFloat() / 6f).toInt()))
                ) {
                    continue
                }
            }
            renderJob?.cancel()
            // Example: measured width 1080 and height 1920 give a 180×320 snapshot.
            snapshotBitmaps!![i] = Bitmap.createBitmap(
                (viewWidth.toFloat() / 6f).toInt(),
                (height.toFloat() / 6f).toInt(),
                Bitmap.Config.ARGB_8888
            )

            if (i == 1) {
                snapshotBitmaps!![i]?.eraseColor(Color.WHITE)
            }

            val snapshotBmp = snapshotBitmaps
            val paginationTile = snapshotBmp?.getOrNull(i)?.let { canvas ->
                Canvas(canvas)
            }
            snapshotCanvases?.set(i, paginationTile)

            val drawHeight: Float

            if (i == 0) {
                drawHeight = this@JallaVoRenderer.viewHeight.toFloat()
            } else {
                drawHeight = viewHeight.toFloat()
            }

            val newHeight = (drawHeight / 6f).toInt()
            // The front bitmap gets the same 1/6 size as the snapshot, so the scale set on its
            // canvas below is normally 1 on both axes.
            frontImage?.set(i, Bitmap.createBitmap(width, newHeight, Bitmap.Config.ARGB_8888))
            frontCanvases!!.set(
                i,
                frontImage?.getOrNull(i)?.let { canvas -> Canvas(canvas) }
            )
            run {
                val canvas = frontCanvases!![i]!!
                val bitmap = frontBitmaps?.getOrNull(i)
                canvas.scale(
                    (bitmap?.width?.toFloat()
                        ?: 0f) / (
                            (snapshotBitmaps!![i]?.width ?: 1).toFloat()
                                ),
                    (bitmap?.height?.toFloat()
                        ?: 0f) / (
                            (snapshotBitmaps!![i]?.height ?: 1).toFloat()
                                )
                )
            }

            snapshotCanvases?.getOrNull(i)?.save()
            snapshotCanvases?.getOrNull(i)
                ?.scale((1f / 6f), (1f / 6f), 0.0f, 0.0f)
            // The slot index sits under this tag key on behindView only while it draws and is then
            // cleared to null.
            behindView.setTag(67108867, i)

            snapshotCanvases?.getOrNull(i)?.translate(
                -offsetX,
                -offsetY
            )

            snapshotCanvases?.getOrNull(i)?.let {
                behindView.draw(it)
            }
            behindView.setTag(67108867, null)
            snapshotCanvases?.getOrNull(i)?.restore()
            // The snapshot goes through dsd.blur with 15 before it is drawn into the front bitmap
            // at full alpha.
            dsd.blur(snapshotBitmaps!![i], 15)

            bitmapPaint.alpha = 255
            if (i == 1) frontBitmaps?.get(i)?.eraseColor(Color.WHITE)
            snapshotBitmaps!![i]?.let { canvas ->
                frontCanvases!![i]!!.drawBitmap(canvas, 0.0f, 0.0f, bitmapPaint)
            }
        }
    }

    /**
     * Sizes come from the viewWidth, viewHeight and backViewHeight fields divided by 6. Returns
     * null only when pageView is null, because the main-thread block yields the value of
     * pageView?.invalidate().
     */
    suspend fun renderPages(): Unit? {
        if (backBitmaps == null){
            backBitmaps = arrayOfNulls(2)
            backCanvases = arrayOfNulls(2)
        }
        val w = (viewWidth.toFloat() / 6f).toInt()
        for (i in 0..1) {
            val height: Int
            val i2: Int
            if (i == 0) {
                height = viewHeight
            } else {
                height = backViewHeight
            }
            i2 = (height.toFloat() / 6f).toInt()
            // Because && binds tighter than ||, the bitmap is recycled when its height matches
            // neither i2 nor i2/6, or its width matches neither w nor w/6. Example: with w 180 and
            // i2 320, a 180×320 or a 30×53 bitmap is kept.
            if (backBitmaps!![i] != null && (backBitmaps!![i]!!.height != i2
                        && backBitmaps!![i]!!.height != (i2.toFloat() / 6f).toInt() || backBitmaps!![i]!!.width != w
                        && backBitmaps!![i]!!.width != (w.toFloat() / 6f).toInt())
            ) {
                backBitmaps!![i]?.let {
                    it.recycle()
                    backBitmaps!!.set(i, null)
                }
            }
            System.currentTimeMillis()
            if (backBitmaps!![i] == null) {
                try {
                    backBitmaps!!.set(
                        i,
                        Bitmap.createBitmap(w, i2, Bitmap.Config.ARGB_8888)
                    )
                    backCanvases!!.set(
                        i,
                        backBitmaps!![i]?.let { bitmap ->
                            Canvas(bitmap)
                        }
                    )
                    val canvas = backCanvases!![i]!!
                    val bitmap = snapshotBitmaps!![i]!!
                    // Back size divided by snapshot size, so the snapshot drawn at the origin
                    // fills the back bitmap.
                    canvas.scale(
                        w.toFloat() / bitmap.width.toFloat(),
                        i2.toFloat() / bitmap.height
                            .toFloat()
                    )
                } catch (e: Throwable) {
                }
            }
            // Slot 1 is cleared to white and slot 0 to transparent before the snapshot is drawn.
            if (i == 1) {
                backBitmaps!![i]!!.eraseColor(Color.WHITE)
            } else {
                backBitmaps!![i]!!.eraseColor(Color.TRANSPARENT)
            }

            bitmapPaint.alpha = 255
            dsd.blur(snapshotBitmaps!![i], 15)
            backCanvases!![i]?.drawBitmap(
                snapshotBitmaps!![i]!!,
                0.0f,
                0.0f,
                bitmapPaint
            )
        }
        // Swap the front and back buffers on the main thread
        return withContext(Dispatchers.Main) {
            // Only the array references are exchanged. The former front set becomes the back set,
            // and the next renderPages reuses it if its sizes still pass the check above.
            val temp = frontBitmaps
            val tempCanvases = frontCanvases

            frontBitmaps = backBitmaps!!
            frontCanvases = backCanvases

            backBitmaps = temp
            backCanvases = tempCanvases

            rendering = false

            pageView?.invalidate()
        }
    }
}
