/*
 * Lays out a back view and a front view, then moves the front view between a rest rect and an open
 * rect offset by the back view's size. Touches pass through a ViewDragHelper with
 * SwipeDragCallback and a GestureDetector with SwipeGestureListener. The rects are computed in
 * onLayout, so animateOpen and animateClosed need a layout pass first. dragState records open (2)
 * or closed (0), and onLayout re-applies the open offset so the row stays open across relayouts.
 */
package com.pelnemex.super16.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import androidx.customview.widget.ViewDragHelper
import app.widget.internal.SwipeDragCallback
import app.widget.internal.SwipeGestureListener
import kotlin.math.abs

/**
 * A row whose front view (the last child) slides aside to reveal the back view (the first child)
 * beneath it. [direction] is the edge the back view sits at: 1 left, 2 right, 4 top, 8 bottom.
 * With [revealMode] 1 the back view moves along with the front view; with 0 it stays put.
 */
class SwipeRevealLayout(context: Context, attrs: AttributeSet?) : ViewGroup(context, attrs) {
    /**
     * When true, onInterceptTouchEvent lets children keep touches. onTouchEvent still feeds the
     * helper.
     */
    @JvmField var locked = false
    @JvmField var revealMode = 0
    @JvmField var direction = 1
    /**
     * The front view's position after the last layout.
     */
    @JvmField var lastLeft = 0
    @JvmField var lastTop = 0
    @JvmField var settleThreshold = 300
    /**
     * The front view's closed position, which is always (0, 0, w, h) after layout. The thresholds
     * measure from it.
     */
    @JvmField val restRect = Rect()
    /**
     * moveTo sets 0 for closed and 2 for open. onLayout reads 2 to keep the row open.
     */
    @JvmField var dragState = 0
    @JvmField var isScrolling = false
    @JvmField val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    lateinit var frontView: View
    lateinit var backView: View
    @JvmField val dragHelper: ViewDragHelper = ViewDragHelper.create(this, 1f, SwipeDragCallback(this))
    private val gestureDetector = GestureDetector(context, SwipeGestureListener(this))
    private val openRect = Rect()
    private val backRestRect = Rect()
    private var downX = 0f
    private var downY = 0f
    private var lastX = 0f
    private var lastY = 0f

    init {
        // Edge tracking is switched on for every edge, not just the one in direction.
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_ALL)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Later children draw above earlier ones, so index 0 is the back view.
        if (childCount >= 2) {
            backView = getChildAt(0)
            frontView = getChildAt(1)
        } else if (childCount == 1) {
            frontView = getChildAt(0)
            // A single child gets an empty back view inserted at index 0. With no children, both
            // views stay unset, and onLayout and moveTo return early.
            backView = View(context).also { addView(it, 0) }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var w = 0
        var h = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
            w = maxOf(w, child.measuredWidth)
            h = maxOf(h, child.measuredHeight)
        }
        // The row is as large as its largest child, within the parent's constraints.
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        if (!::frontView.isInitialized) return
        val w = r - l
        val h = b - t
        // The front view always fills the whole row.
        frontView.layout(0, 0, w, h)
        val bw = backView.measuredWidth
        val bh = backView.measuredHeight
        when (direction) {
            1 -> backView.layout(0, 0, bw, h)
            2 -> backView.layout(w - bw, 0, w, h)
            4 -> backView.layout(0, 0, w, bh)
            else -> backView.layout(0, h - bh, w, h)
        }
        if (revealMode == 1) {
            // The back view starts hidden just beyond its edge and slides in with the front view.
            when (direction) {
                1 -> backView.offsetLeftAndRight(-bw)
                2 -> backView.offsetLeftAndRight(bw)
                4 -> backView.offsetTopAndBottom(-bh)
                8 -> backView.offsetTopAndBottom(bh)
            }
        }
        restRect.set(frontView.left, frontView.top, frontView.right, frontView.bottom)
        backRestRect.set(backView.left, backView.top, backView.right, backView.bottom)
        when (direction) {
            // The open rect is the rest rect shifted by the back view's size. For direction 1 with
            // bw 200 and a row width of 1000, openRect spans 200 to 1200.
            1 -> openRect.set(restRect.left + bw, restRect.top, restRect.right + bw, restRect.bottom)
            2 -> openRect.set(restRect.left - bw, restRect.top, restRect.right - bw, restRect.bottom)
            4 -> openRect.set(restRect.left, restRect.top + bh, restRect.right, restRect.bottom + bh)
            else -> openRect.set(restRect.left, restRect.top - bh, restRect.right, restRect.bottom - bh)
        }
        // Layout has just put the front view back at rest, so an open row is shifted open again
        // here.
        if (dragState == 2) {
            frontView.offsetLeftAndRight(openRect.left - restRect.left)
            frontView.offsetTopAndBottom(openRect.top - restRect.top)
            if (revealMode == 1) {
                backView.offsetLeftAndRight(openRect.left - restRect.left)
                backView.offsetTopAndBottom(openRect.top - restRect.top)
            }
        }
        lastLeft = frontView.left
        lastTop = frontView.top
    }

    fun animateOpen(animated: Boolean) = moveTo(openRect, animated, 2)

    fun animateClosed(animated: Boolean) = moveTo(restRect, animated, 0)

    private fun moveTo(rect: Rect, animated: Boolean, state: Int) {
        if (!::frontView.isInitialized) return
        if (animated) {
            dragHelper.smoothSlideViewTo(frontView, rect.left, rect.top)
        } else {
            // Any settle in progress is stopped before the views are placed directly.
            dragHelper.abort()
            frontView.offsetLeftAndRight(rect.left - frontView.left)
            frontView.offsetTopAndBottom(rect.top - frontView.top)
            // The back view is reset to its rest place first, so the offset below is absolute
            // rather than added to a previous one.
            backView.layout(backRestRect.left, backRestRect.top, backRestRect.right, backRestRect.bottom)
            if (revealMode == 1) {
                backView.offsetLeftAndRight(rect.left - restRect.left)
                backView.offsetTopAndBottom(rect.top - restRect.top)
            }
            // Only the instant path sets dragState here. The animated path leaves it unchanged.
            dragState = state
        }
        postInvalidateOnAnimation()
    }

    override fun computeScroll() {
        // Each frame advances smoothSlideViewTo until the settle ends.
        if (dragHelper.continueSettling(true)) postInvalidateOnAnimation()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (locked) return false
        dragHelper.processTouchEvent(ev)
        gestureDetector.onTouchEvent(ev)
        trackTouch(ev)
        // Intercepts once the helper is dragging or the touch has moved past the slop along the
        // swipe axis. For example, with a slop of 8 and direction 1, a 10 px horizontal move takes
        // over the touch.
        return dragHelper.viewDragState == ViewDragHelper.STATE_DRAGGING || getDragOffset(this) >= touchSlop
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(event)
        dragHelper.processTouchEvent(event)
        trackTouch(event)
        // Always true, so the rest of the gesture keeps arriving here.
        return true
    }

    private fun trackTouch(ev: MotionEvent) {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            downX = ev.x
            downY = ev.y
        }
        // getDragOffset compares these against the down position.
        lastX = ev.x
        lastY = ev.y
    }

    /**
     * Static helpers that read the layout's rects, views and touch positions. For example,
     * projectOffset turns a velocity of 1500 into 150 px.
     */
    companion object {
        /** Where a fling of this velocity would carry the front view, in px. */
        @JvmStatic
        fun projectOffset(layout: SwipeRevealLayout, velocity: Int): Int = velocity / 10

        /** The front view's right edge passes this x when half the back view is shown. */
        @JvmStatic
        fun getHorizontalThreshold(layout: SwipeRevealLayout): Int =
            if (layout.direction == 2) layout.restRect.right - layout.backView.width / 2
            else layout.restRect.left + layout.backView.width / 2

        /**
         * The vertical counterpart of getHorizontalThreshold. For direction 4, with restRect.top 0
         * and a back view 120 px tall, it gives 60; for direction 8 it gives restRect.bottom − 60.
         */
        @JvmStatic
        fun getVerticalThreshold(layout: SwipeRevealLayout): Int =
            if (layout.direction == 8) layout.restRect.bottom - layout.backView.height / 2
            else layout.restRect.top + layout.backView.height / 2

        /** How far the current touch has moved along the swipe axis since it went down. */
        @JvmStatic
        fun getDragOffset(layout: SwipeRevealLayout): Float =
            if (layout.direction == 1 || layout.direction == 2) abs(layout.lastX - layout.downX)
            else abs(layout.lastY - layout.downY)
    }
}
