/*
 * Opens the subscribe dialog over a bare activity and checks two outcomes. Tapping its buy view
 * dismisses it and leaves the billing-blocked alert showing. When it is given a PriceInfo, the
 * plan selector hides the loading view, shows the annual price, and moves the primary tint to
 * whichever plan is clicked. openPaywall idles the main looper after showing, so posted work has
 * run before the latest dialog is read.
 */
package app.super16.tasks

import android.app.Activity
import android.app.AlertDialog
import android.os.Looper
import android.view.View
import app.OpenScreens
import app.player.PriceInfo
import com.pelnemex.super16.R
import com.pelnemex.super16.widget.HidableCard
import com.pelnemex.super16.widget.PurchaseSelector
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

/** The paywall (popup_purchase with the plan picker) starts billing from its buy button; unpaid, it ends on the billing-blocked dialog. */
@RunWith(RobolectricTestRunner::class)
class PaywallDialogTest {
    @get:Rule val screens = OpenScreens()

    /**
     * Shows the dialog with the given price (null in the first test) and returns the host activity
     * with the dialog Robolectric recorded last, so the paywall must be the most recent dialog
     * shown.
     */
    private fun openPaywall(price: PriceInfo?): Pair<Activity, android.app.Dialog> {
        val activity = screens.open(Robolectric.buildActivity(Activity::class.java)).setup().get()
        AppUtils.showSubscribeDialog(activity, "search", false, price, HidableCard(activity, null), null)
        shadowOf(Looper.getMainLooper()).idle()
        return activity to ShadowDialog.getLatestDialog()
    }

    @Test
    fun buyingFromThePaywallEndsOnTheBillingBlockedDialog() {
        val (activity, paywall) = openPaywall(null)
        assertTrue(paywall.findViewById<View>(R.id.selector_purchase) is PurchaseSelector)

        // text_blendable_b is the view clicked as the buy action; the looper is idled next so the
        // dismissal and the follow-up alert both happen before the asserts.
        paywall.findViewById<View>(R.id.text_blendable_b)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(paywall.isShowing)
        // getLatestAlertDialog returns the newest AlertDialog, which must be the blocked one; the
        // title compared against R.string.blocked_title confirms which one it is.
        val blocked = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertTrue(blocked.isShowing)
        assertEquals(activity.getString(R.string.blocked_title), shadowOf(blocked).title)
    }

    @Test
    fun knownPricesShowAndAPickedPlanGetsThePrimaryTint() {
        // PriceInfo takes seven positional arguments; the second, "10 €", is the one expected in
        // the annual price text.
        val (activity, paywall) = openPaywall(PriceInfo("1 €", "10 €", "-20%", "30 €", false, "12", false))
        val selector = paywall.findViewById<PurchaseSelector>(R.id.selector_purchase)!!
        assertEquals(View.GONE, paywall.findViewById<View>(R.id.progress_loading)!!.visibility)
        assertEquals("10 €", selector.vb.annualPriceText.text.toString())
        // Before any click the annual container already carries colorPrimary, so annual is the
        // plan picked at the start.
        assertEquals(activity.getColor(R.color.colorPrimary), selector.vb.annualContainer.backgroundTintList!!.defaultColor)

        selector.vb.monthlyContainer.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // After the monthly click the tint has moved: monthly takes colorPrimary and annual falls
        // back to color_card_background, so only the clicked plan of the two looks picked.
        assertEquals(activity.getColor(R.color.colorPrimary), selector.vb.monthlyContainer.backgroundTintList!!.defaultColor)
        assertEquals(activity.getColor(R.color.color_card_background), selector.vb.annualContainer.backgroundTintList!!.defaultColor)
    }
}
