/*
 * Applies one ValueAnimator frame, with the work chosen by kind. Kind 0 invalidates the parent
 * view of the container owned by a ContinuationHolder. Kind 1 passes the animated Float to m on
 * the secondary drawable and on the app bar's O, then calls a on every listener in K. Any other
 * kind applies the Float as alpha to an optional PlayerView and TextView.
 */
package app.ui.effects

import android.animation.ValueAnimator
import android.view.View
import android.widget.TextView
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.shape.MaterialShapeDrawable
import holders.ContinuationHolder
import hosts.ContainerHost

@Suppress("UNCHECKED_CAST")
class AnimatorUpdateAction(
    val kind: Int,
    val target: Any?,
    val secondaryTarget: Any?
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (kind) {
            0 -> {
                val holder = target as ContinuationHolder
                val task = holder.owner as ContainerHost
                val descriptor = task.container.parent as View
                descriptor.invalidate()
            }
            1 -> {
                val appBarLayout = target as AppBarLayout
                // animatedValue must be a Float, so the animator driving kind 1 has to be built
                // from float values.
                val elevation = animator.animatedValue as Float
                val backward = secondaryTarget as MaterialShapeDrawable
                backward.m(elevation)

                val topInsetDrawable = appBarLayout.O
                if (topInsetDrawable is MaterialShapeDrawable) {
                    topInsetDrawable.m(elevation)
                }

                for (listener in appBarLayout.K as ArrayList<AppBarLayout.LiftOnScrollListener>) {
                    listener.a()
                }
            }
            else -> {
                // Reading the value as Float again requires float values. Null targets are skipped
                // through safe calls, so either view may be absent.
                val alpha = animator.animatedValue as Float
                (target as PlayerView?)?.alpha = alpha
                (secondaryTarget as TextView?)?.alpha = alpha
            }
        }
    }
}
