/*
 * Sizes a surface view to a fixed width-to-height ratio and passes its touches to a scale detector
 * and a gesture detector. The ratio is read from a styled attribute during construction and goes
 * through setAspectRatio, which stores it and requests a new layout so that onMeasure applies it.
 * When wasScrolled is set and a touch ends or is cancelled, the preview listener's onClose runs
 * before the detectors see that event.
 */
package com.pelnemex.super16.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.animation.AccelerateDecelerateInterpolator
import app.collect.ViewUpdateListener
import app.gesture.FrameModeMap
import app.player.StyleAttributes
import app.render.LongOnlyLinkedList
import app.strings.StringTable
import app.widget.internal.ProcessingSurfaceView
import app.widget.internal.SurfaceGestureListener
import app.widget.internal.SwipeStateListener
import java.util.LinkedList

open class FixedAspectSurfaceView(context: Context, attrs: AttributeSet) : ProcessingSurfaceView(context, attrs, 0) {
    @JvmField
    var aspectRatio = 1.0f // Default to a 1:1 aspect ratio

    @JvmField
    val scaleGestureDetector = ScaleGestureDetector(context, FrameModeMap(this, 2))

    var wasScrolled = false
    @JvmField
    val gestureDetector = GestureDetector(context, SurfaceGestureListener(this))

    internal var paint: Paint = Paint()
    internal var times: LinkedList<Long> = LongOnlyLinkedList(2)

    init {
        // Seeds the timestamp list with the construction time in nanoseconds.
        times.add(System.nanoTime())
        // The animator is configured but never started or stored
        val valueAnimator = ValueAnimator.ofFloat(0f, 1f)
        valueAnimator.duration = 250
        valueAnimator.interpolator = AccelerateDecelerateInterpolator()
        valueAnimator.addUpdateListener(ViewUpdateListener(this, 3))
        val array = context.theme.obtainStyledAttributes(attrs, StyleAttributes.attrsB, 0, 0)
        // Reads index 0 of the styled attributes, falling back to 1.0 when the attribute is
        // absent.
        val aspect: Float = array.getFloat(0, 1.0f)
        setAspectRatio(aspect)
        array.recycle()
    }

    companion object {
        const val DEFAULT_STATE: Int = 0
    }

    var dScaleX = 1.0f
    var dScaleY = 1.0f
    var prevWidth = 0
    var prevHeight = 0
    var prevX = 0
    var prevY = 0

    var dx = 0
    var dy = 0
    internal var previewGestureListener: SwipeStateListener? = null

    fun setPreviewGestureListener(listener: SwipeStateListener) {
        previewGestureListener = listener
    }

    final override fun onTouchEvent(event: MotionEvent): Boolean {
        // The flag is cleared before the callback, so onClose runs once per ended scroll.
        if ((event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) && wasScrolled) {
            wasScrolled = false
            previewGestureListener?.onClose()
        }
        // Every event reaches the scale detector, but only the gesture detector's result decides
        // whether the event is consumed.
        scaleGestureDetector.onTouchEvent(event)
        return gestureDetector.onTouchEvent(event)
    }

    fun setAspectRatio(aspectRatio: Float) {
        // Zero or negative ratios are rejected, so onMeasure never divides by zero or computes a
        // negative size.
        if (aspectRatio <= 0f) {
            throw IllegalArgumentException(StringTable.decode(-207352576875053L, StringTable.DATA))
        }
        this.aspectRatio = aspectRatio
        requestLayout()
    }

    /** Takes the largest size of [aspectRatio] (width / height) that fits the space given. */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        // With width 1000, height 900 and ratio 1.5, 900 × 1.5 = 1350 exceeds 1000, so the size
        // becomes 1000 × 666. A zero height takes this branch too, so width 800 at ratio 2 gives
        // 800 × 400.
        if (width == 0 || height == 0 || width < height * aspectRatio) {
            setMeasuredDimension(width, (width / aspectRatio).toInt())
        } else {
            setMeasuredDimension((height * aspectRatio).toInt(), height)
        }
    }

    public final override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
    }
}
