package purchase

import android.app.Activity
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import androidx.datastore.preferences.protobuf.h0_2
import app.player.PriceInfo
import app.player.PurchaseManager
import app.receiver.LayoutChangeListener
import app.super16.tasks.HidableCardDismissListener
import app.super16.tasks.PurchasePopupClickListener
import app.ui.binding.PurchaseLayoutBinding
import com.pelnemex.super16.R
import com.pelnemex.super16.ui.DialogHost
import com.pelnemex.super16.ui.HostedDialog
import com.pelnemex.super16.ui.dialogHost
import com.pelnemex.super16.widget.HidableCard

/**
 * The paywall that AppUtils.showSubscribeDialog opens: popup_purchase in a dialog, with the pro
 * message, the plan picker (PurchaseSelector) and its prices once known (a spinner until then), and
 * the buy button (PurchasePopupClickListener: starts the purchase and closes the paywall; a purchase
 * that does not start ends on the billing-blocked dialog). Dismissing it fades the screen cards back
 * in. It is the shared dialog host's dialog, so the camera closes it when it goes away.
 */
class PurchaseLayout(
    val activity: Activity,
    val fullFrame: Boolean,
    price: PriceInfo?,
    firstCard: HidableCard,
    secondCard: HidableCard?
) : HostedDialog {
    val binding: PurchaseLayoutBinding = PurchaseLayoutBinding.inflate(activity.layoutInflater)
    val dialog = Dialog(activity)

    init {
        binding.textFirst.setText(R.string.locked_title)
        binding.textSecond.setText(R.string.locked_message)
        binding.textBlendableB.setText(android.R.string.ok)
        if (price != null) {
            binding.selectorPurchase.setPriceInfo(price)
            h0_2.hide(binding.progressLoading)
        }
        binding.textBlendableB.setOnClickListener(
            PurchasePopupClickListener(activity, dialog, fullFrame, firstCard, secondCard)
        )
        dialog.setContentView(binding.root)
        // A colour of 0 is fully transparent, so only the layout's own content shows.
        dialog.window?.setBackgroundDrawable(ColorDrawable(0))
        dialog.setOnDismissListener(HidableCardDismissListener(firstCard, secondCard, 0))
        binding.root.addOnLayoutChangeListener(LayoutChangeListener(this, 1))
    }

    fun show() {
        PurchaseManager.dialogHost = DialogHost(activity, this)
        dialog.show()
    }

    /**
     * Run once after the first layout (LayoutChangeListener kind 1): full-frame screens turn the
     * paywall by 90 degrees, as the editor's options menu.
     */
    fun updateLayout() {
        binding.rotateRoot.angle = if (fullFrame) 90 else 0
    }

    override fun dismissDialog(animate: Boolean, notify: Boolean) = dialog.dismiss()
}
