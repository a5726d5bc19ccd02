package app.gesture

import android.view.ScaleGestureDetector
import com.pelnemex.super16.widget.FixedAspectSurfaceView
import gestures.GestureCallbacks

/**
 * The preview surface's pinch: the scale it builds up (1..5) goes to the gesture listener as
 * progress and, for the camera, as onScale; the end of the pinch as onScaleEnd.
 */
class FrameModeMap(val view: FixedAspectSurfaceView, val kind: Int) : ScaleGestureDetector.SimpleOnScaleGestureListener() {
    private var scale = 1f

    override fun onScale(detector: ScaleGestureDetector): Boolean {
        scale = (scale * detector.scaleFactor).coerceIn(1f, 5f)
        view.previewGestureListener?.onProgress(scale)
        (view.previewGestureListener as? GestureCallbacks)?.onScale(scale)
        return true
    }

    override fun onScaleEnd(detector: ScaleGestureDetector) {
        (view.previewGestureListener as? GestureCallbacks)?.onScaleEnd()
    }
}
