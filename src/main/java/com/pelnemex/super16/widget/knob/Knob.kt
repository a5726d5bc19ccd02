/*
 * Draws a circle with a pointer line whose angle follows progress, with an optional text reading
 * in the middle, and turns vertical drags into progress changes. Drags call setProgress with
 * fromUser true, and the public progress setter calls it with false. In both cases the value is
 * clamped to 0..MAX, an unchanged value is ignored, and otherwise the knob redraws and then tells
 * the listener. lastY carries the drag position between touch events.
 */
package com.pelnemex.super16.widget.knob

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import controls.KnobListener
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/**
 * A round control turned by dragging up (more) or down (less); progress runs 0..100 over a 270
 * degree sweep.
 */
class Knob(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private var listener: KnobListener? = null
    /**
     * Drag origin for the next step count: set on ACTION_DOWN, then moved only by whole 4 px steps
     * so partial travel carries over.
     */
    private var lastY = 0f
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 4f
        color = 0xFFFFFFFF.toInt()
    }

    private var current = 0

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xFFFFFFFF.toInt()
        textAlign = Paint.Align.CENTER
        textSize = 24f
    }

    /** The reading shown in the knob's middle (the camera writes ISO, shutter and zoom here). */
    var value: String = ""
        set(text) {
            field = text
            invalidate()
        }

    var progress: Int
        get() = current
        set(value) = setProgress(value, false)

    /**
     * Example: progress 98 plus 5 steps clamps to 100; a further drag up returns early because 100
     * equals current, so the listener is not told twice.
     */
    private fun setProgress(value: Int, fromUser: Boolean) {
        val clamped = value.coerceIn(0, MAX)
        if (clamped == current) return
        current = clamped
        invalidate()
        listener?.onValueChanged(this, clamped, fromUser)
    }

    fun setOnKnobChangeListener(listener: KnobListener?) {
        this.listener = listener
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                lastY = event.y
                // Stops a scrolling parent from claiming the vertical drag once it has begun.
                parent?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                // One unit per 4 px of travel; the remainder is kept for the next move.
                val steps = ((lastY - event.y) / 4f).toInt()
                if (steps != 0) {
                    lastY -= steps * 4f
                    setProgress(progress + steps, true)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> parent?.requestDisallowInterceptTouchEvent(false)
        }
        // Returning true keeps this view receiving the rest of the gesture.
        return true
    }

    override fun onDraw(canvas: Canvas) {
        val cx = width / 2f
        val cy = height / 2f
        // Inset by the stroke width so the ring is not clipped at the view's edge.
        val r = min(cx, cy) - paint.strokeWidth
        canvas.drawCircle(cx, cy, r, paint)
        // Canvas y grows downward, so progress 0 points down-left (135°), 50 points straight up
        // (270°) and 100 points down-right (405°, the same as 45°).
        val a = Math.toRadians((135 + 270.0 * progress / MAX))
        canvas.drawLine(cx, cy, cx + (r * cos(a)).toFloat(), cy + (r * sin(a)).toFloat(), paint)
        // Lowering the baseline by a third of the text size roughly centres the text on cy.
        if (value.isNotEmpty()) canvas.drawText(value, cx, cy + textPaint.textSize / 3f, textPaint)
    }

    companion object {
        const val MAX = 100
    }
}
