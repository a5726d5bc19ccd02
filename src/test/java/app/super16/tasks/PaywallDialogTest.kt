package app.super16.tasks

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import com.pelnemex.super16.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** Job 39: buying from the subscribe dialog starts billing, which stays unpaid and ends on the billing-blocked dialog. */
@RunWith(RobolectricTestRunner::class)
class PaywallDialogTest {
    @Test
    fun buyingFromTheSubscribeDialogEndsOnTheBillingBlockedDialog() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        AppUtils.showSubscribeDialog(activity, "search", false, null, null, null)
        val subscribe = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals(activity.getString(R.string.locked_title), shadowOf(subscribe).title)

        subscribe.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val blocked = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertNotSame(subscribe, blocked)
        assertEquals(activity.getString(R.string.blocked_title), shadowOf(blocked).title)
    }
}
