package app.widget.internal

import android.view.GestureDetector
import android.view.MotionEvent
import com.pelnemex.super16.widget.FixedAspectSurfaceView
import gestures.GestureCallbacks
import kotlin.math.abs

/**
 * Turns the preview surface's touch gestures into calls on its gesture listener: a tap opens
 * (onOpen, onSingleTap), a drag pans by the fraction of the view it covers (onDrag, onScroll), a
 * sideways fling swipes.
 */
class SurfaceGestureListener(val view: FixedAspectSurfaceView) : GestureDetector.SimpleOnGestureListener() {
    private val callbacks: GestureCallbacks?
        get() = view.previewGestureListener as? GestureCallbacks

    override fun onDown(e: MotionEvent): Boolean = true

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        view.previewGestureListener?.onOpen()
        callbacks?.onSingleTap()
        return true
    }

    override fun onDoubleTap(e: MotionEvent): Boolean {
        callbacks?.onDoubleTap()
        return true
    }

    override fun onLongPress(e: MotionEvent) {
        callbacks?.onLongPress()
    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        view.wasScrolled = true
        if (view.width > 0 && view.height > 0) {
            view.previewGestureListener?.onDrag(-distanceX / view.width, -distanceY / view.height)
        }
        callbacks?.onScroll(distanceX, distanceY)
        return true
    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        if (abs(velocityX) <= abs(velocityY)) return false
        if (velocityX < 0) callbacks?.onSwipeLeft() else callbacks?.onSwipeRight()
        return true
    }
}
