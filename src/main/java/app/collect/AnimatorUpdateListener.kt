package app.collect

import android.animation.ValueAnimator
import android.content.res.ColorStateList
import android.widget.ImageView

/**
 * Paints an animated colour onto a view. Kind 0 tints an ImageView with the animator's current
 * colour (the camera's grey-red pulse on the presets button).
 */
class AnimatorUpdateListener(val view: ImageView, val kind: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        view.imageTintList = ColorStateList.valueOf(animation.animatedValue as Int)
    }
}
