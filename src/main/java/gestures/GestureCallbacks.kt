package gestures

import app.widget.internal.SwipeStateListener

/**
 * What the preview surface reports of the gestures on it. The camera takes the gesture calls, the
 * editor the swipe-state ones (tap opens, drag pans, pinch scales); each side leaves the others
 * empty.
 */
interface GestureCallbacks : SwipeStateListener {
    override fun onOpen() {}
    override fun onClose() {}
    override fun onDrag(dragX: Float, dragY: Float) {}
    override fun onProgress(progress: Float) {}
    fun onResume() {}
    fun onScroll(f: Float, f1: Float) {}
    fun onSwipeLeft() {}
    fun onSwipeRight() {}
    fun onSingleTap() {}
    fun onDoubleTap() {}
    fun onLongPress() {}
    fun onScale(f: Float) {}
    fun onScaleEnd() {}
    fun onFrameScale(f: Float) {}
    fun onOpenSettings() {}
}
