package app.resolution

import android.app.Activity
import android.app.AlertDialog
import android.hardware.camera2.CameraManager
import android.support.v4.media.session.b_2
import com.pelnemex.super16.R
import com.pelnemex.super16.ui.Super16CameraActivity
import com.pelnemex.super16.ui.exposureButton
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowContextImpl
import strings.StringVault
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

    // Job 35 from the camera screen: its settings button opens the popup, whose resolution row lists what the
    // encoder allows (no encoder for the codec on this host: up to 1080); picking 720 saves prefResolution, the
    // value the camera's size choice reads (CameraScreenTest.frameModeChangeReopensTheCameraAtTheNewOutputSize).
    @Test
    fun choosing720pInTheCameraSettingsSavesTheResolution() {
        b_2.c.edit().putBoolean("firstrun", false).putBoolean("firstrun 3.0.5", false).commit()
        val controller = Robolectric.buildActivity(Super16CameraActivity::class.java).create()
        Shadow.extract<ShadowContextImpl>(controller.get().baseContext).setSystemService(
            StringVault.decode(-129360265746989L, StringVault.table),
            controller.get().applicationContext.getSystemService(CameraManager::class.java))
        val activity = controller.start().postCreate(null).resume().visible().get()
        ShadowLooper.idleMainLooper()

        activity.binding.exposureButton.performClick()
        ShadowLooper.idleMainLooper()
        val row = activity.popup!!.findViewById<MaterialChoicePreferenceManual>(R.id.pref_resolution)
        val choices = listOf(2131952189, 2131952192, 2131952190).map(activity::getString)
        assertEquals(choices, row.manualEntries)
        assertFalse(b_2.b.contains("prefResolution"))
        row.performClick()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).clickOnItem(1)
        ShadowLooper.idleMainLooper()
        assertEquals(choices[1], b_2.b.getString("prefResolution", null))
        controller.pause().stop().destroy()
    }
}
