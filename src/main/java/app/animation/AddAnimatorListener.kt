/*
 * Watches a view's property animation and, when it ends, hands the holder back to the owning
 * DefaultItemAnimator. It detaches itself from the animator, reports the holder finished, drops it
 * from the owner's running list and asks the owner to finish if nothing else is running. The
 * constructor used sets type, and type picks the list and the reset steps.
 */
package app.animation

import recycler.PresetItem

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewPropertyAnimator

class AddAnimatorListener : AnimatorListenerAdapter {
    private val holder: PresetItem
    private val view: View
    private val owner: DefaultItemAnimator
    private val animator: ViewPropertyAnimator
    /**
     * Set by the constructor: the (view, animator) argument order gives 0 and the (animator, view)
     * order gives 1.
     */
    val type: Int

    constructor(owner: DefaultItemAnimator, holder: PresetItem, view: View, animator: ViewPropertyAnimator) : super() {
        this.owner = owner
        this.holder = holder
        this.view = view
        this.animator = animator
        this.type = 0
    }

    constructor(owner: DefaultItemAnimator, holder: PresetItem, animator: ViewPropertyAnimator, view: View) : super() {
        this.owner = owner
        this.holder = holder
        this.animator = animator
        this.view = view
        this.type = 1
    }

    override fun onAnimationCancel(animation: Animator) {
        when (type) {
            0 -> {
                // A cancelled type 0 animation puts back the alpha that owner.alphaOf reports for
                // the view.
                val alpha = owner.alphaOf.invoke(view)
                view.alpha = alpha.toFloat()
            }
            else -> super.onAnimationCancel(animation)
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        when (type) {
            0 -> {
                // The ViewPropertyAnimator belongs to the view and keeps its listener across
                // animations, so clearing it first stops this listener from firing for later
                // animations of the same view.
                this.animator.setListener(null)
                owner.dispatchFinished(holder)
                owner.additionAnimations.remove(holder)
                owner.dispatchFinishedWhenDone()
            }
            else -> {
                this.animator.setListener(null)
                val alpha = owner.alphaOf.invoke(view)
                view.alpha = alpha.toFloat()
                owner.dispatchFinished(holder)
                owner.changeViewAnimations.remove(holder)
                owner.dispatchFinishedWhenDone()
            }
        }
    }

    override fun onAnimationStart(animation: Animator) {
        when (type) {
            0 -> owner.javaClass
            else -> owner.javaClass
        }
    }
}
