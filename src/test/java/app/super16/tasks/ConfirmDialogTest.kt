package app.super16.tasks

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper

/** The screens' confirm dialog runs its confirm action on the positive button and its cancel action otherwise. */
@RunWith(RobolectricTestRunner::class)
class ConfirmDialogTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun ask(press: Int): List<String> {
        val ran = ArrayList<String>()
        val shown = AppUtils.showConfirmDialog(activity, false, "Delete filter", "Delete it?", "Delete", "Keep",
            { ran.add("confirm") }, { ran.add("cancel") }, null, null)
        assertTrue(shown)
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        dialog.getButton(press).performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(dialog.isShowing)
        return ran
    }

    @Test
    fun confirmingRunsTheAction() {
        assertEquals(listOf("confirm"), ask(DialogInterface.BUTTON_POSITIVE))
    }

    @Test
    fun keepingRunsTheCancelActionOnly() {
        assertEquals(listOf("cancel"), ask(DialogInterface.BUTTON_NEGATIVE))
    }
}
