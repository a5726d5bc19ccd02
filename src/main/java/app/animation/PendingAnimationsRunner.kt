/*
 * Starts one batch of pending item animations for DefaultItemAnimator, with changesKey choosing
 * the kind: 0 moves MoveInfo entries, 1 animates ChangeInfo entries and any other value animates
 * added PresetItem holders. Each started holder goes into the owner's matching running list before
 * its animation starts. After the batch is walked, the list is cleared and removed from the
 * owner's pending collection.
 */
package app.animation

import recycler.ChangeViewListener
import recycler.MoveAnimatorListener
import recycler.PresetItem

import android.animation.Animator
import android.view.ViewPropertyAnimator

class PendingAnimationsRunner(private val items: ArrayList<*>, private val owner: DefaultItemAnimator, private val changesKey: Int) : Runnable {
    override fun run() {
        when (changesKey) {
            0 -> {
                val iterator = items.iterator()

                while (true) {
                    var listener: Animator.AnimatorListener? = null
                    // The loop only leaves through this branch, after every move in the batch has
                    // been started.
                    if (!iterator.hasNext()) {
                        items.clear()
                        owner.pendingMoves.remove(items)
                        return
                    }

                    val moveInfo=iterator.next() as MoveInfo
                    val holder = moveInfo.holder
                    val view = holder.itemView
                    // The deltas only decide which axes animate: going from x 10 to 40 gives
                    // deltaX 30, so translationX is animated, while an unchanged y gives deltaY 0
                    // and leaves translationY alone.
                    val deltaX = moveInfo.toX - moveInfo.fromX
                    val deltaY = moveInfo.toY - moveInfo.fromY
                    if (deltaY != 0) {
                        val translationY = owner.translationYOf.invoke(view).toFloat()
                        view.animate().translationY(translationY)
                    }

                    if (deltaX != 0) {
                        val translationX = owner.translationXOf.invoke(view).toFloat()
                        view.animate().translationX(translationX)
                    }


                    val animation: ViewPropertyAnimator = view.animate()
                    // Added before start, so the owner counts this holder as running for the whole
                    // move.
                    owner.moveAnimations.add(holder)

                    listener = MoveAnimatorListener(owner, holder, deltaY, view, deltaX, animation, 1)
                    animation.setDuration(owner.moveDuration).setUpdateListener(
                        ViewUpdateListener(owner,view,2)
                    ).setListener(listener).start()
                }
            }
            1 -> {
                val iterator = items.iterator()

                while (iterator.hasNext()) {
                    // A change can have only one side, and a null old or new holder skips that
                    // half.
                    val changeInfo = iterator.next() as ChangeInfo
                    val newHolder: PresetItem?
                    val holder = changeInfo.oldHolder
                    val view = holder?.itemView
                    newHolder = changeInfo.newHolder
                    val newView = newHolder?.itemView
                    val changeDuration = owner.changeDuration
                    if (view != null) {
                        val oldViewAnim: ViewPropertyAnimator = view.animate().setDuration(changeDuration)

                        // view is non-null only when oldHolder is non-null, so this !! and the one
                        // on holder below cannot throw.
                        owner.changeAnimations.add(changeInfo.oldHolder!!)
                        val toX = changeInfo.toX.toFloat()
                        val fromX = changeInfo.fromX.toFloat()
                        // The old view slides by the layout difference while fading to alpha 0;
                        // for example, fromX 0 and toX 50 give translationX 50.
                        oldViewAnim.translationX(toX - fromX)
                        val toY = changeInfo.toY.toFloat()
                        val fromY = changeInfo.fromY.toFloat()
                        oldViewAnim.translationY(toY - fromY)

                        oldViewAnim.setUpdateListener(ViewUpdateListener(owner,view,0))

                        val listener = ChangeAnimatorListener(owner, changeInfo, oldViewAnim, view, holder!!)
                        oldViewAnim.alpha(0.0f).setListener(listener).start()
                    }

                    // The new view animates to the translation and alpha values the owner reports
                    // for it, over the same changeDuration as the old view.
                    if (newView != null) {
                        val newViewAnimation = newView.animate()
                        owner.changeAnimations.add(changeInfo.newHolder!!)
                        val listener = ChangeViewListener(owner, changeInfo, newViewAnimation, newView)

                        val transY = owner.translationYOf.invoke(newView).toFloat()
                        val transX = owner.translationXOf.invoke(newView).toFloat()
                        newViewAnimation.translationY(transY).translationX(transX)
                            .setDuration(changeDuration).setUpdateListener(
                                ViewUpdateListener(owner,newView,1)
                            )
                            .alpha(owner.alphaOf.invoke(newView).toFloat())
                            .setListener(listener)
                            .start()
                    }
                }

                // The batch is cleared only after the iterator over this same list has finished.
                items.clear()
                owner.pendingChanges.remove(items)
            }
            else ->{
                val iterator = items.iterator()

                while (true) {
                    val holder: PresetItem
                    if (!iterator.hasNext()) {
                        items.clear()
                        owner.pendingAdditions.remove(items)
                        return
                    }
                    holder=iterator.next() as PresetItem
                    val view = holder.itemView
                    val animation = view.animate()
                    // Added before start; AddAnimatorListener removes the holder from
                    // additionAnimations when the animation ends.
                    owner.additionAnimations.add(holder)
                    val alpha = owner.alphaOf.invoke(view).toFloat()
                    animation.alpha(alpha).setDuration(owner.addDuration).translationY(
                        owner.translationYOf.invoke(view).toFloat()
                    ).translationX(owner.translationXOf.invoke(view).toFloat())
                        .setListener(
                            AddAnimatorListener(owner, holder, view, animation)
                        ).start()
                }
            }
        }

    }
}
