package com.pelnemex.super16.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup

/**
 * Shows its first child turned by [angle] degrees (a multiple of 90). At 90 or 270 the child is
 * measured with width and height swapped, so it fills the layout after the turn.
 */
class RotateLayout(context: Context, attrs: AttributeSet?) : ViewGroup(context, attrs) {
    var angle = 0
        set(value) {
            val normalized = ((value % 360) + 360) % 360 / 90 * 90
            if (field != normalized) {
                field = normalized
                requestLayout()
                invalidate()
            }
        }

    private val turned: Boolean
        get() = angle == 90 || angle == 270

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val child = getChildAt(0)
        if (child == null) {
            setMeasuredDimension(0, 0)
            return
        }
        if (turned) {
            measureChild(child, heightMeasureSpec, widthMeasureSpec)
            setMeasuredDimension(
                resolveSize(child.measuredHeight, widthMeasureSpec),
                resolveSize(child.measuredWidth, heightMeasureSpec)
            )
        } else {
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
            setMeasuredDimension(
                resolveSize(child.measuredWidth, widthMeasureSpec),
                resolveSize(child.measuredHeight, heightMeasureSpec)
            )
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val child = getChildAt(0) ?: return
        val w = if (turned) b - t else r - l
        val h = if (turned) r - l else b - t
        // The child is laid out centred and turned about its centre.
        val left = (r - l - w) / 2
        val top = (b - t - h) / 2
        child.layout(left, top, left + w, top + h)
        child.pivotX = w / 2f
        child.pivotY = h / 2f
        child.rotation = angle.toFloat()
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = false
}
