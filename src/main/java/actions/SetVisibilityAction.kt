package actions

import android.view.View

/**
 * An animation's end action on a view. Kind 6, the one in use (PurchaseSelector.animateOut), hides
 * the view and frees its space once it has shrunk to nothing.
 */
class SetVisibilityAction(val view: View, val kind: Int) : Runnable {
    override fun run() {
        view.visibility = View.GONE
    }
}
