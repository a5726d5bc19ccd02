/*
 * Sends every frame of a view's property animation to the owner's invalidator for that view; type
 * never changes the result, because each branch makes the same call.
 */
package app.animation

import android.animation.ValueAnimator
import android.view.View

class ViewUpdateListener(private val owner: DefaultItemAnimator, val view: View, val type: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (type) {
            0 -> owner.invalidator.invoke(view)
            1 -> owner.invalidator.invoke(view)
            else -> {
                owner.invalidator.invoke(view)
            }
        }
    }
}
