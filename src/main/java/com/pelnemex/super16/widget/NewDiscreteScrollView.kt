/*
 * Shows a vertical wheel of fixed-height items whose centre row is the selection. The view pads
 * itself by half its height so any item can snap to the centre. After each layout it rotates,
 * pivots, translates and scales every child by its distance from the centre, and shifts the
 * content when its height changes. A progress animator follows whether the list is scrolling. The
 * settled position goes to a ValueListener through settleOn, and moveToPosition defers its jump
 * until the next pre-draw pass.
 */
package com.pelnemex.super16.widget

import android.animation.ValueAnimator
import android.content.Context
import android.support.v4.media.session.b_2
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import animation.ScrollItemAnimator
import app.super16.tasks.SliderValueConverter
import positioning.PositionRunnable
import recycler.CenterSnapHelper
import scroll.ScrollStateListener
import app.compat.CommonUtils
import androidx.core.view.OneShotPreDrawListener
import widgethelpers.BottomSheetPanel
import widgethelpers.ClickListener
import app.widget.internal.ValueListener
import kotlin.math.cos
import kotlin.math.sin

class NewDiscreteScrollView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs, 0) {
    private val minScale: Float
    private val scaleRange: Float
    var currentProgress = 0.0f
    private val progressAnimator: ValueAnimator
    var childrenRotation = 0f
    var wasInitCurrentPosition = false
    private val itemHeight: Int
    private var targetPosition: Int
    var prevMeasuredHeight = 0
    var prevX = 0
    var prevY = 0
    var prevWidth = 0
    var prevHeight = 0
    var dx = 0
    var dy = 0
    var dScaleX = 1.0f
    var dScaleY = 1.0f
    /**
     * Returns null until wasInitCurrentPosition is set, and also when no child spans the centre
     * line. With measuredHeight 600 and itemHeight 90, the centre is 300, so a child with top 240
     * (covering 240..330) is chosen. Only a LinearLayoutManager can turn that child into an
     * adapter position.
     */
    private fun getCurrentItem(): Int? {
        if (!wasInitCurrentPosition) {
            return null
        }
        val centerY = measuredHeight / 2.0f
        var centerView: View? = null
        for (i in 0 until childCount) {
            val view = getChildAt(i) ?: throw IndexOutOfBoundsException()
            val topCoord = view.top.toFloat()
            if (centerY <= view.top + itemHeight && topCoord <= centerY) {
                centerView = view
                break
            }
        }
        var currentPosition: Int? = null
        val manager = layoutManager
        if (centerView != null && manager is LinearLayoutManager) {
            currentPosition = manager.getPosition(centerView)
        }
        return currentPosition
    }

    /**
     * Top coordinate an item needs to sit exactly in the middle. With measuredHeight 600 and
     * itemHeight 90 this is 300 - 45 = 255.
     */
    private val centerYTop: Int
        get() = (measuredHeight / 2.0f - itemHeight / 2.0f).toInt()

    /**
     * Runs after every layout, so it must cover children that were just laid out or recycled. The
     * same rotation goes to all children. Each pivot lies on a circle of radius itemHeight/2
     * around the item's centre. At rotation 0, sin is 0 and cos is 1, so pivotX = itemHeight,
     * pivotY = itemHeight/2 and both translations are 0.
     */
    fun transformChildren() {
        for (i in 0 until childCount) {
            val childView = getChildAt(i) ?: throw IndexOutOfBoundsException()
            childView.rotation = childrenRotation
            val childViewHeight = itemHeight.toFloat()
            childView.pivotX = childViewHeight * 0.5f + childViewHeight * 0.5f * cos(Math.toRadians(childrenRotation.toDouble())).toFloat()
            childView.pivotY = childViewHeight * 0.5f - childViewHeight * 0.5f * sin(Math.toRadians(childrenRotation.toDouble())).toFloat()
            val viewOffset = childViewHeight * 0.5f * sin(Math.toRadians(childrenRotation.toDouble())).toFloat()
            // Views that the item animator is moving keep their translation
            val relativeMoveInfo = itemAnimator.pendingMoves.find { it.viewHolder.itemView == childView }
            if (relativeMoveInfo == null) {
                val offsetAnimation = itemAnimator.movesList.reversed().find { it.viewHolder.itemView == childView }
                if (offsetAnimation == null) {
                    childView.translationX = childViewHeight * 0.5f * (1.0f - cos(Math.toRadians(childrenRotation.toDouble())).toFloat())
                    childView.translationY = viewOffset
                }
            }

            // Scale falls linearly from 1.0 at the centre to minScale once the child is one item
            // height or more away. With itemHeight 90, a child 45 px off centre gets 0.8 + 0.2 ×
            // 0.5 = 0.9.
            val newScale = minScale + scaleRange *
                    (1F - CommonUtils.clampFloat(
                        Math.abs((childView.y - viewOffset - centerYTop) / childViewHeight), 0F, 1F
                    ))

            childView.scaleY = newScale
            childView.scaleX = newScale
        }
    }

    private var currentPositionListener: ValueListener? = null

    private val itemAnimator: ScrollItemAnimator = ScrollItemAnimator(
        SliderValueConverter(13),
        BottomSheetPanel(this, 0),
        BottomSheetPanel(this, 1),
        BottomSheetPanel(this, 2)
    )

    /**
     * Cancelling first lets a new target take over mid-animation, and it restarts from whatever
     * currentProgress holds instead of jumping to an end value.
     */
    fun animateProgress(isInScroll: Boolean) {
        progressAnimator.cancel()
        if (isInScroll) {
            progressAnimator.setFloatValues(currentProgress, 1.0f)
        } else {
            progressAnimator.setFloatValues(currentProgress, 0.0f)
        }
        progressAnimator.start()
    }

    fun moveToPosition(position: Int, isSmooth: Boolean) {
        // PositionRunnable only runs at the next pre-draw, after pending layout has finished. The
        // invalidate call for a real position makes sure that pre-draw happens.
        OneShotPreDrawListener.add(this, PositionRunnable(this, position, this, isSmooth))
        if (position != -1) {
            invalidate()
        }
    }

    fun setOnCurrentPositionChangedListener(listener: ValueListener?) {
        currentPositionListener = listener
    }

    private var restedItem: Any? = null

    /**
     * Records the item the wheel rests on and tells the position listener when another item rests
     * there (a list change can put a new item under a wheel that does not move).
     */
    fun settleOn(position: Int) {
        // The comparison key is null when the adapter is not a DelegateAdapter or the position is
        // out of range. CameraPreset items compare by listId, and any other item compares by
        // itself.
        val item = (adapter as? app.collect.DelegateAdapter)?.items?.getOrNull(position)
        val key = (item as? app.filter.CameraPreset)?.listId ?: item
        // Without this check the listener would fire again for every repeated settle on the same
        // item.
        if (position == targetPosition && key == restedItem) return
        targetPosition = position
        restedItem = key
        currentPositionListener?.onValue(position)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        transformChildren()
        // Keeps the content centred when the measured height changes
        if (measuredHeight != prevMeasuredHeight) {
            // Half the height change, negated, keeps the centred item in place. Growing from 500
            // to 600 gives -50. Because prevMeasuredHeight starts at 0, the first layout also
            // scrolls, by -measuredHeight/2.
            val delta = -(measuredHeight - prevMeasuredHeight) / 2
            // On the first item, content is shifted only when the view grows.
            if (targetPosition == 0) {
                if (prevMeasuredHeight < measuredHeight) {
                    scrollBy(0, delta)
                }
            } else {
                var ca = delta
                // On the last item, the direction flips when the view grows or keeps its height.
                // So 500→600 scrolls +50 instead of -50.
                if (targetPosition == (adapter?.itemCount ?: 0) - 1 && prevMeasuredHeight <= measuredHeight) {
                    ca = -ca
                }
                scrollBy(0, ca)
            }
        }
        prevMeasuredHeight = measuredHeight
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        super.onMeasure(widthSpec, heightSpec)
        // Vertical padding lets the first and last items reach the center
        val verticalPadding = centerYTop
        // centerYTop reads measuredHeight, so this must come after super.onMeasure. It sets the
        // same padding at top and bottom.
        setPadding(paddingLeft, verticalPadding, paddingRight, centerYTop)
    }

    companion object {
        @JvmStatic
        fun currentItemOf(view: NewDiscreteScrollView): Int? = view.getCurrentItem()

        @JvmStatic
        fun transformChild(scrollView: NewDiscreteScrollView, child: View) {
            val childViewHeight = scrollView.itemHeight.toFloat()
            val viewOffset = childViewHeight * 0.5f * sin(Math.toRadians(scrollView.childrenRotation.toDouble())).toFloat()
            val distanceFraction = CommonUtils.clampFloat(
                Math.abs((child.y - viewOffset - scrollView.centerYTop) / childViewHeight),
                0F,
                1F
            )
            child.rotation = scrollView.childrenRotation
            child.pivotX = childViewHeight *
                    0.5f +
                    childViewHeight * 0.5f * cos(Math.toRadians(scrollView.childrenRotation.toDouble())).toFloat()
            child.pivotY = childViewHeight *
                    0.5f -
                    childViewHeight * 0.5f * sin(Math.toRadians(scrollView.childrenRotation.toDouble())).toFloat()
            child.translationX = childViewHeight * 0.5f * (1.0f - cos(Math.toRadians(scrollView.childrenRotation.toDouble())).toFloat())

            val scale = scrollView.minScale + scrollView.scaleRange * (1F - distanceFraction)
            child.scaleX = scale
            child.scaleY = scale
        }

        const val DEFAULT_POSITION = 0
    }

    init {
        // The snap helper settles scrolling so that an item rests at the centre.
        val snapHelper = CenterSnapHelper(0)

        this.progressAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)
        progressAnimator.duration = 300L
        progressAnimator.interpolator = AccelerateDecelerateInterpolator()
        progressAnimator.addUpdateListener(ClickListener(this, 0))

        setHasFixedSize(true)
        snapHelper.attachToRecyclerView(this)
        // Children are drawn inside the padding added in onMeasure, so the first and last items
        // stay visible when centred.
        clipToPadding = false
        val listenerHelper = this
        addOnScrollListener(ScrollStateListener(listenerHelper, 2))
        setItemAnimator(itemAnimator)
        setLayoutManager(LinearLayoutManager(context, VERTICAL, false))
        itemHeight = b_2.dpToPxInt(context, 30)
        // -1 means no position has settled yet, so the first settleOn call always reaches the
        // listener.
        targetPosition = -1
        // Together with scaleRange this bounds child scale to 0.8..1.0.
        minScale = 0.8f
        scaleRange = 0.2f
        val valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)
        valueAnimator.duration = 250L
        valueAnimator.interpolator = AccelerateDecelerateInterpolator()
        valueAnimator.addUpdateListener(ClickListener(this, 1))
    }
}
