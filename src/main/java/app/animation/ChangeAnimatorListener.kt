/*
 * Finishes the old-holder half of a change animation. On end it detaches itself, resets the view's
 * alpha and translations to the values from the owner's alphaOf, translationYOf and
 * translationXOf, then reports change.oldHolder finished and lets the owner check whether all
 * animations are done.
 */
package app.animation

import recycler.PresetItem

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewPropertyAnimator

  class ChangeAnimatorListener(
        private val owner: DefaultItemAnimator,
        private val change: ChangeInfo,
        private val animator: ViewPropertyAnimator,
        private val view: View,
        private val holder: PresetItem) : AnimatorListenerAdapter() {

        override fun onAnimationStart(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
            animator.setListener(null)
            view.alpha = owner.alphaOf.invoke(view).toFloat()
            view.translationY = owner.translationYOf.invoke(holder.itemView).toFloat()
            view.translationX = owner.translationXOf.invoke(holder.itemView).toFloat()
            owner.dispatchFinished(change.oldHolder)
            owner.changeAnimations.remove(change.oldHolder)
            owner.dispatchFinishedWhenDone()
        }
    }
