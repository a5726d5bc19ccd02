/*
 * Handles a click on the purchase dialog. It starts the purchase flow with a PurchasePopupAction
 * built from the same activity, flag and cards, then dismisses the dialog as soon as startPurchase
 * returns.
 */
package app.super16.tasks

import android.app.Activity
import android.app.Dialog
import android.view.View
import app.player.PurchaseManager
import com.pelnemex.super16.widget.HidableCard

class PurchasePopupClickListener(
    val activity: Activity,
    val dialog: Dialog,
    val purchased: Boolean,
    val hidableView: HidableCard,
    val otherCard: HidableCard?
) : View.OnClickListener {
    override fun onClick(v: View?) {
        PurchaseManager.startPurchase(
            activity,
            PurchasePopupAction(activity, purchased, hidableView, otherCard)
        )
        dialog.dismiss()
    }
}
