package app.super16.tasks

import android.app.Activity
import com.pelnemex.super16.widget.HidableCard

class PurchasePopupAction(
    val activity: Activity,
    val purchased: Boolean,
    val hidableView: HidableCard,
    val otherCard: HidableCard?
) : Function0<Unit> {
    /**
     * Shows the billing-blocked dialog for the cards passed in, with v4 always false.
     */
    override fun invoke() {
        AppUtils.showBillingBlockedDialog(activity, purchased, hidableView, otherCard, false)
    }
}
