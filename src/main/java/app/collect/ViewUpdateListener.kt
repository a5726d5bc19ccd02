package app.collect

import android.animation.ValueAnimator
import android.view.View

/**
 * Redraws the view on every frame of an animation of it.
 */
class ViewUpdateListener(val view: View, val kind: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        view.invalidate()
    }
}
