package app.ui.effects

import android.view.View
import android.view.ViewGroup
import sequences.ViewSequence
import sequences.WalkerScope

class ViewTreeWalker(val root: View) {
    // yields the root view first, then the views below it
    suspend fun WalkerScope.walk() {
        val walkerScope = this
        walkerScope.yield(root)
        if (root is ViewGroup) {
            val views = ViewIterator(root, 0)
            // A ViewGroup with no children adds nothing after the root.
            if (views.hasNext()) {
                walkerScope.yieldAll(ViewSequence(views))
            }
        }
    }
}
