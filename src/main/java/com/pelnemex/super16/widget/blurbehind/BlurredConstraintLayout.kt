/*
 * A ConstraintLayout that paints downscaled snapshots of another view behind its own children,
 * always finished with a translucent tint. Setting parentView creates a JallaVoRenderer for that
 * view and this layout, and the renderer holds all bitmap, size and fade state. Each onDraw may
 * step a fade factor and draws the renderer's front bitmaps scaled up to the page size. When no
 * front bitmaps exist, or a refresh was requested, it renders two 1/6-scale snapshots of
 * behindView and hands them to a RenderPagesJob on a background dispatcher. onSizeChanged records
 * this layout's offset from parentView, which the first snapshot uses to line up its contents.
 * Becoming visible requests a refresh.
 */
package com.pelnemex.super16.widget.blurbehind

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.support.v4.media.session.b_2
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.ColorUtils

import app.jallavo.BlurFallbackCoroutine
import app.jallavo.CornerOutlineProvider
import app.jallavo.JallaVoRenderer
import app.jallavo.RenderPagesJob

import com.pelnemex.super16.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import app.collect.CollectorDefaults

class BlurredConstraintLayout : ConstraintLayout {
    val fadeColor: Int
    var scope: CoroutineScope
    var drawable: JallaVoRenderer? = null
    /**
     * Rounds the corners by clipping the view to an outline built from this radius.
     */
    var cornerRadius = 0
        set(value) {
            field = value
            clipToOutline = true
            outlineProvider = CornerOutlineProvider(this, value)
        }
    var parentView: View? = null
        set(value) {
            field = value
            // Setting null drops the renderer, which turns off all snapshot drawing in onDraw;
            // only the tint is still painted.
            drawable = if(value != null) JallaVoRenderer(value, this) else null
            drawable?.updateEnabled = false
            drawable?.flipEnabled = true
        }
    var padding = 0

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet, 0)
    init {
        // ViewGroups skip onDraw by default, so without this the snapshots and tint would never be
        // painted.
        setWillNotDraw(false)
        fadeColor = context.getColor(R.color.widget_bg_detail_color)
        scope = CollectorDefaults.viewScope(this)
        padding = b_2.dpToPxInt(context, 10)
    }

    override fun onDraw(canvas: Canvas) {
        drawable?.let { drawable ->
            val refreshInterval = 0.09f  // Fade step per frame
            val scope = this.scope

            // Nothing drawn yet and updates are off: prepare the bitmaps
            if (!drawable.isBackVisible && !drawable.updateEnabled) {
                drawable.prepareBitmaps()
                drawable.autoRefresh = false
            }
            val frontBitmaps = drawable.frontBitmaps

            // Step the fade factor towards its target
            if ((frontBitmaps != null || drawable.animating) && drawable.updateEnabled) {
                // Each frame moves curlFactor by 0.09 and clamps it; going from 0 takes 12 frames
                // (11 steps reach 0.99, the 12th clamps to 1). Invalidating pageView schedules the
                // next step.
                if (!drawable.flipEnabled && drawable.curlFactor != 0f) {
                    drawable.curlFactor -= refreshInterval
                    if (drawable.curlFactor < 0f) {
                        drawable.curlFactor = 0f
                    }

                    drawable.pageView!!.invalidate()
                } else if (drawable.flipEnabled && drawable.curlFactor != 1f) {
                    drawable.curlFactor += refreshInterval
                    if (drawable.curlFactor > 1f) {
                        drawable.curlFactor = 1f
                    }

                    drawable.pageView!!.invalidate()
                }
            }

            // With updates off the content is fully opaque; otherwise the fade factor sets its
            // opacity.
            val alpha =  if(!drawable.updateEnabled) 1f else drawable.curlFactor

            // Before any bitmaps exist, an animating renderer shows only a shadow fill whose alpha
            // goes up to 50 of 255.
            if(frontBitmaps == null && drawable.animating) {
                drawable.shadowPaint.alpha = (alpha * 50).toInt()
                canvas.drawPaint(drawable.shadowPaint)
            } else {
                // Both branches push exactly one save, which the restore after the bitmaps pops.
                // Example: curlFactor 0.45 gives a layer alpha of (255 × 0.45).toInt() = 114.
                if (alpha == 1f) {
                    canvas.save()
                } else {
                    canvas.saveLayerAlpha(
                        0f,
                        0f,
                        drawable.pageView!!.measuredWidth.toFloat(),
                        (drawable.pageView!!.measuredHeight + drawable.shadowSize).toFloat(),
                        (255f * alpha).toInt(), Canvas.ALL_SAVE_FLAG
                    )
                }
                if (frontBitmaps != null) {
                    drawable.bitmapPaint.alpha = ((255f * alpha).toInt())
                    canvas.translate(0f, 0f)

                    canvas.save()
                    // Stretches the small bitmap to the page size; a 180 px wide bitmap on a 1080
                    // px page scales by 6. Slot 1 covers the height plus shadow and is drawn
                    // first, then slot 0 over it at viewHeight.
                    canvas.scale(
                        drawable.pageView!!.measuredWidth.toFloat() / frontBitmaps[1]!!.width
                                * (1f),
                        (drawable.pageView!!.measuredHeight.toFloat() + drawable.shadowSize) / frontBitmaps[1]!!.height
                                * (1f)
                    )
                    canvas.drawBitmap(
                        frontBitmaps[1]!!, 0f, 0f, drawable.bitmapPaint
                    )
                    canvas.restore()

                    canvas.save()
                    canvas.scale(
                        drawable.pageView!!.measuredWidth.toFloat() / frontBitmaps[0]!!.width
                                * (1f),
                        drawable.viewHeight.toFloat() / frontBitmaps[0]!!.height
                                * (1f)
                    )
                    canvas.drawBitmap(
                        frontBitmaps[0]!!, 0f, 0f, drawable.bitmapPaint
                    )
                    canvas.restore()
                    // Once set, the prepareBitmaps branch at the top of onDraw no longer runs
                    // while updates are off.
                    drawable.isBackVisible = true
                }
                canvas.restore()

                // Render new downscaled snapshots when none exist yet or a refresh was requested
                if(!drawable.rendering && drawable.flipEnabled && (drawable.frontBitmaps == null || drawable.autoRefresh)) {
                    drawable.rendering = true
                    drawable.autoRefresh = false
                    if (drawable.snapshotBitmaps == null) {
                        drawable.snapshotBitmaps = arrayOfNulls(2)
                        drawable.snapshotCanvases = arrayOfNulls(2)
                    }
                    for (i1 in 0 until 2) {
                        // A slot is rebuilt when it is empty or the page size differs from the
                        // recorded size; otherwise its bitmap is reused. Each bitmap is 1/6 of the
                        // page width. Example: a 1080×600 page with a 30 px shadow gives 180×105
                        // for both slots, since (600 + 30) / 6 = 105.
                        if (drawable.snapshotBitmaps!![i1] == null || (drawable.pageView!!.measuredWidth != drawable.curlOriginY)|| (drawable.pageView!!.measuredHeight + drawable.shadowSize != drawable.curlOriginX)) {

                            val desiredWidth = drawable.pageView!!.measuredHeight + drawable.shadowSize
                            val desiredHeight = drawable.pageView!!.measuredWidth
                            drawable.viewHeight = drawable.pageView!!.height + drawable.shadowSize
                            try {
                                drawable.snapshotBitmaps!![i1] = Bitmap.createBitmap(
                                    (desiredHeight / 6f).toInt(),
                                    ((if (i1 == 0) drawable.viewHeight else desiredWidth) / 6f).toInt(),
                                    Bitmap.Config.ARGB_8888
                                )
                                drawable.snapshotCanvases?.set(
                                    i1, drawable.snapshotBitmaps?.getOrNull(i1)?.let { Canvas(it) }
                                )
                            } catch(e: Exception) {
                                // createBitmap rejects a width or height of 0, which happens when
                                // a page side is under 6 px. In that case a fallback coroutine is
                                // launched, the tint is painted here, and drawing stops, because
                                // the return skips the final tint.
                                scope.launch(block = BlurFallbackCoroutine(drawable, null))


                                canvas.drawColor(ColorUtils.setAlphaComponent(fadeColor, 100))
                                return
                            }

                        } else {
                            // Same size as before: reuse the bitmap
                            drawable.snapshotBitmaps!![i1]!!.eraseColor(Color.TRANSPARENT)
                        }


                        if(i1 == 1) {
                            // Slot 1 gets an opaque white base, so areas the background leaves
                            // uncovered come out white instead of transparent.
                            drawable.snapshotBitmaps!![i1]!!.eraseColor(Color.WHITE)
                        }
                        drawable.snapshotCanvases?.getOrNull(i1)?.let { it.save() }

                        // Scaling by 1/6 about the origin lets behindView draw at full size into
                        // the small bitmap.
                        drawable.snapshotCanvases?.getOrNull(i1)?.scale(
                            1 / 6f,
                            1 / 6f,
                            0f,
                            0f
                        )

                        var background: Drawable? =
                            drawable.behindView.background
                        if (background == null) {
                            background = null
                        }

                        // The tag holds the slot index only while behindView draws into a
                        // snapshot; it is cleared right after.
                        drawable.behindView.setTag(67108867, i1);

                        if(i1 == 0) {
                            // Shifting by this layout's offset within parentView makes slot 0 hold
                            // the part of behindView that sits under this layout.
                            drawable.snapshotCanvases?.getOrNull(i1)?.translate(
                                ((-0).toFloat() - drawable.offsetX),
                                ((-0).toFloat() - drawable.offsetY)
                            )
                            drawable.snapshotCanvases?.getOrNull(i1)?.let { drawable.behindView.draw(it) }
                        }
                        // Draws the background stretched to behindView's full measured size, then
                        // puts its old bounds back so behindView's own drawing is unaffected.
                        // Without a background, slot 1 stays plain white.
                        if (background != null && i1 == 1) {
                            val prevBounds = background.copyBounds()
                            background.setBounds(
                                0,
                                0,
                                drawable.behindView.measuredWidth,
                                drawable.behindView.measuredHeight
                            )
                            drawable.snapshotCanvases?.getOrNull(i1)?.let { background.draw(it) }
                            background.bounds = prevBounds
                            drawable.snapshotCanvases?.getOrNull(i1)?.let { drawable.behindView.draw(it) }
                        }

                        drawable.behindView.setTag(67108867, null);

                        drawable.snapshotCanvases?.getOrNull(i1)?.restore()
                    }
                    drawable.curlOriginX = drawable.pageView!!.measuredHeight
                    drawable.curlOriginY = drawable.pageView!!.measuredWidth
                    drawable.viewWidth = drawable.pageView!!.measuredWidth
                    drawable.backViewHeight = drawable.pageView!!.measuredHeight + drawable.shadowSize
                    // A zero-sized page launches no job and releases the rendering flag so a later
                    // frame can try again.
                    if(drawable.viewWidth == 0 || drawable.backViewHeight == 0) {
                        drawable.rendering = false
                    } else {
                        drawable.renderJob = scope.launch(
                            Dispatchers.Default,
                            block = { RenderPagesJob(drawable).run() },
                        )
                    }
                }

            }
        }
        // Painted on every frame, even without a renderer, with alpha 100 of 255.
        canvas.drawColor(ColorUtils.setAlphaComponent(fadeColor, 100))
    }


    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // If parentView is null, its location stays (0, 0), so the offset equals this view's
        // window position.
        var parentLoc = intArrayOf(0, 0)
        var selfLoc = intArrayOf(0, 0)

        parentView?.getLocationInWindow(parentLoc)
        getLocationInWindow(selfLoc)

        val (parentX, parentY) = parentLoc
        val (selfX, selfY) = selfLoc

        drawable?.apply {
            // Example: this view at (40, 300) and the parent at (0, 100) give an offset of (40,
            // 200).
            offsetX = (selfX - parentX).toFloat()
            offsetY = (selfY - parentY).toFloat()
        }

        // Rebuild the bitmaps for the new size
        drawable?.let { renderer ->
            if(renderer.frontBitmaps != null && renderer.pageView!!.measuredHeight != 0 && renderer.pageView!!.measuredWidth != 0) {
                renderer.prepareBitmaps()
                renderer.curlOriginX = renderer.pageView!!.measuredHeight
                renderer.curlOriginY = renderer.pageView!!.measuredWidth
            }
        }
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if(visibility == View.VISIBLE) {
            drawable?.apply {
                // The next onDraw then renders fresh snapshots, because autoRefresh satisfies the
                // render condition there.
                autoRefresh = true
                pageView?.invalidate()
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Replaces the scope on every attach, so coroutines launched from onDraw use the scope
        // tied to the current attachment.
        scope = CollectorDefaults.viewScope(this)
    }
}
