/*
 * A horizontal zoom slider whose progress runs from 0 to 200 and rests at 100, the midpoint.
 * Dragging moves the progress by the finger's movement rather than jumping to the touch point.
 * Releasing animates the bar back to the midpoint. Each frame draws the label text turned 90
 * degrees at the thumb's position. It then draws the stock bar, and fills the span between the
 * track's centre and the thumb's nearer edge with a dark colour. The constructor builds the thumb
 * and starts a ZoomSeekBarCollector for this view in a view-bound coroutine scope.
 */
package com.pelnemex.super16.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.support.v4.media.session.b_2
import android.text.TextPaint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.animation.AccelerateDecelerateInterpolator

import androidx.core.content.res.ResourcesCompat

import com.pelnemex.super16.CustomSeekBar
import com.pelnemex.super16.R

import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

import app.collect.CollectorDefaults
import app.collect.TimedEmitter

import app.widget.internal.DifferentialListener
import app.widget.internal.ZoomSeekBarCollector

class ZoomSeekBar : CustomSeekBar {
    private val textBounds = Rect()
    private val textPaint: TextPaint = TextPaint().apply {
        color = context.getColor(R.color.white)
        textSize = b_2.dpToPx(context, 10f)
        typeface = ResourcesCompat.getFont(context, R.font.poppins_medium)
        isAntiAlias = true
    }
    private val gapPaint = Paint().apply {
        color = context.getColor(R.color.widget_black)
    }
    var text = "1.00x"
        set(value) {
            field = value
            invalidate()
        }

    // Emits on a 16 ms period
    internal val updateFlow = flow(TimedEmitter(0L, 16L, null))

    /**
     * Animates a fraction of the range and writes fraction × max into progress; with max 200, a
     * fraction of 0.5 gives progress 100.
     */
    private val animator = ValueAnimator.ofFloat(0f, 1f).apply {
        interpolator = AccelerateDecelerateInterpolator()
        duration = 100L
        addUpdateListener {
            progress = ((it.animatedValue as Float) * max).toInt()
        }
    }

    /**
     * Track width used for drag scaling: the view width without its horizontal padding, widened by
     * the thumb offset on both sides.
     */
    private fun getPaddedWidth(): Int = width - paddingLeft - paddingRight + (thumbOffset * 2)

    /**
     * Sets up a 24 dp stroked white circle as the thumb; DEFAULT_STATE gives it alpha 0, so it
     * starts fully transparent.
     */
    constructor(ctx: Context, att: AttributeSet?) : super(ctx, att) {
        val scope = CollectorDefaults.viewScope(this)
        thumb = ShapeDrawable().apply {
            shape = OvalShape()
            shape.resize(b_2.dpToPx(context, 24f), b_2.dpToPx(context, 24f))
            paint.apply {
                color = context.getColor(R.color.white)
                strokeWidth = b_2.dpToPx(context, 1f)
                style = Paint.Style.STROKE
                isAntiAlias = true
                strokeCap = Paint.Cap.ROUND
            }
            intrinsicWidth = b_2.dpToPxInt(context, 24)
            intrinsicHeight = b_2.dpToPxInt(context, 24)
            setBounds(0, 0, b_2.dpToPxInt(context, 24), b_2.dpToPxInt(context, 24))
            alpha = DEFAULT_STATE
        }
        max = 200
        progress = 100


        setPadding(b_2.dpToPxInt(context, 8), paddingTop, b_2.dpToPxInt(context, 8), paddingBottom)
        scope.launch(block = ZoomSeekBarCollector(this, null))
    }

    var prevX = 0f
    var moving = false
    lateinit var differentialListener: DifferentialListener

    var inManualMode = false
    internal var lastScale = 0f

    /**
     * Checked before touching the lateinit field, which would throw if read before assignment.
     */
    internal fun isDifferentialListenerSet() = ::differentialListener.isInitialized

    /** Set while a pinch on the preview drives the zoom (the camera's gesture listener sets and clears it). */
    var isPinching = false

    /** The zoom a pinch asks for, shown as the bar's progress. */
    var zoomProgress: Float
        get() = progress.toFloat()
        set(value) {
            // The float is truncated toward zero, and ProgressBar clamps it to 0..max; 150.9
            // becomes 150.
            progress = value.toInt()
        }

    /** The bar's zoom listener (differentialListener), or null while none is set. */
    val listener: DifferentialListener?
        get() = if (isDifferentialListenerSet()) differentialListener else null

    /**
     * A null event falls into the else branch and returns false, so the event!! reads below only
     * run for non-null events.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        inManualMode = false
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                moving = true
            }

            MotionEvent.ACTION_MOVE -> {
                if (!moving) {
                    return false
                }
                // Example: a 17 px move over a 500 px denominator gives (17 / 1.7) / 500 = 0.02,
                // so progress moves by 200 × 0.02 = 4. Any step below one unit truncates to zero.
                val difference =
                    (((event!!.x - prevX) / 1.7f) / (getPaddedWidth() - (thumbOffset / 2) - thumb.bounds.width()).toFloat())
                progress = (progress + (max * difference).toInt()).coerceIn(0, max)
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                moving = false
                animator.cancel()
                animator.duration = 100L
                // Restarts from the current fraction, so a bar at 160/200 animates from 0.8 back
                // to 0.5, i.e. progress 100.
                animator.setFloatValues(progress / max.toFloat(), 0.5f)
                animator.start()
                return true
            }

            else -> return false
        }
        // Only DOWN and MOVE reach here, so each move is measured from the previous event's x.
        prevX = event!!.x
        return true
    }


    override fun onDraw(canvas: Canvas) {
        val currentScale = progress / max.toFloat()
        val startX = (paddingLeft - thumbOffset)
        val endX = (paddingRight - thumbOffset)
        val lineWidth = width - (startX + endX)
        // The last term shifts the point by half a thumb width: +half at progress 0, 0 at the
        // midpoint, −half at max, keeping it over the thumb.
        val thumbX = (lineWidth.toFloat() * currentScale) + startX + ((0.5f - currentScale) * (mThumb?.intrinsicWidth ?: 0))
        textPaint.getTextBounds(text, 0, text.length, textBounds)
        // Rotating about the draw point, then rotating back after, turns only the label and leaves
        // later drawing unrotated.
        canvas.rotate(90f, thumbX - textBounds.height() / 2f, (height / 2f) - (textBounds.width() / 2f))
        canvas.drawText(text, thumbX - textBounds.height() / 2f, (height / 2f) - (textBounds.width() / 2f), textPaint)
        canvas.rotate(-90f, thumbX - textBounds.height() / 2f, (height / 2f) - (textBounds.width() / 2f))

        val progressBackground = progressDrawable.bounds
        val progressBackgroundX = progressBackground.centerX() + paddingLeft
        // The bar is drawn after the label, so the track and thumb paint over it, and the gap
        // rectangles paint over the bar.
        super.onDraw(canvas)
        // The track centre is taken in view coordinates by adding the left padding to the
        // drawable's own bounds.
        if(progressBackgroundX < thumbX - (thumb.intrinsicWidth / 2)) {
            canvas.drawRect(progressBackgroundX.toFloat(), progressBackground.top.toFloat(), thumbX - (thumb.intrinsicWidth / 2), progressBackground.bottom.toFloat(), gapPaint)
        }
        if(progressBackgroundX > thumbX + (thumb.intrinsicWidth / 2)) {
            canvas.drawRect(thumbX + (thumb.intrinsicWidth / 2), progressBackground.top.toFloat(), progressBackgroundX.toFloat(), progressBackground.bottom.toFloat(), gapPaint)
        }
    }

    companion object {
        const val DEFAULT_STATE = 0
    }
}
