/*
 * Runs one of two editor actions chosen by kind: 0 finishes the editor activity, and any other
 * value shows the billing-blocked dialog over the full frame, anchored to the header card.
 */
package app.super16.tasks

import com.pelnemex.super16.ui.Super16EditorActivity

class EditorAction(
    private val activity: Super16EditorActivity,
    private val kind: Int
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> {
                activity.finish()
            }

            else -> {
                activity.showBillingBlockedDialog(
                    activity.fullFrame,
                    anchorView = activity.binding.cardHeader,
                    billingOverlay = activity.binding.cardFooter
                )
            }
        }
    }
}
