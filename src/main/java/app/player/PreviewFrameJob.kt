package app.player

import android.view.MotionEvent
import android.view.View

/**
 * The curve graph's own listeners. Kind 0 hands touches to the controller's gesture detector; kind 1
 * draws the curve once the graph has been laid out, then removes itself.
 */
class PreviewFrameJob(val owner: CurveController, val kind: Int) : View.OnTouchListener, View.OnLayoutChangeListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean = owner.gestureHelper.onTouchEvent(event)

    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        v.removeOnLayoutChangeListener(this)
        owner.refreshCurve()
    }
}
