package app.resolution

import android.app.Activity
import android.app.AlertDialog
import androidx.preference.PreferenceManager
import com.pelnemex.super16.widget.MaterialChoicePreferenceManual
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper

/** Job 36: a settings choice row (LUT mode) asks through its mode module and saves the picked value. */
@RunWith(RobolectricTestRunner::class)
class ModeChoiceTest {
    @Test
    fun pickingAModeSavesItUnderTheRowsKey() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val attrs = Robolectric.buildAttributeSet().addAttribute(android.R.attr.key, "prefLutMode").build()
        val row = MaterialChoicePreferenceManual(activity, attrs)
        val resolution = MaterialChoicePreferenceManual(activity, Robolectric.buildAttributeSet().build())
        row.manualEntries = listOf("Fast", "Precise")
        row.manualEntryValues = listOf("0", "1")
        row.setUserInputModule(ModeChoiceModule(resolution, activity, 1))

        row.performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        shadowOf(dialog).clickOnItem(1)
        ShadowLooper.idleMainLooper()

        assertFalse(dialog.isShowing)
        assertEquals("1", row.value)
        assertEquals("1", PreferenceManager.getDefaultSharedPreferences(activity).getString("prefLutMode", null))
    }
}
