package widgethelpers

import android.animation.ValueAnimator
import com.pelnemex.super16.widget.NewDiscreteScrollView

/**
 * Kind 0 drives the wheel's fullscreen turn: progress 0..1 turns the items 0..90 degrees. Other
 * kinds redraw the wheel.
 */
class ClickListener(val view: NewDiscreteScrollView, val kind: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        if (kind == 0) {
            view.currentProgress = animation.animatedValue as Float
            view.childrenRotation = 90f * view.currentProgress
            view.transformChildren()
        }
        view.invalidate()
    }
}
