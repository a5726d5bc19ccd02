package com.pelnemex.super16.ui

import android.Manifest
import android.graphics.Bitmap
import android.hardware.camera2.CameraManager
import android.os.Looper
import android.support.v4.media.session.b_2
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.strings.StringTable
import com.pelnemex.super16.FrameMode
import java.io.File
import strings.StringVault
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowContextImpl
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CameraScreenTest {
    private fun notFirstRun() {
        b_2.c.edit().putBoolean("firstrun", false).putBoolean("firstrun 3.0.5", false).commit()
    }

    private fun launch(): Super16CameraActivity {
        val controller = Robolectric.buildActivity(Super16CameraActivity::class.java).create()
        // The host hands out its camera service under the name the screen asks for (a vault string).
        Shadow.extract<ShadowContextImpl>(controller.get().baseContext).setSystemService(
            StringVault.decode(-129360265746989L, StringVault.table),
            controller.get().applicationContext.getSystemService(CameraManager::class.java),
        )
        val activity = controller.start().postCreate(null).resume().visible().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    // Job 1: the launcher comes up from the app's own start with no camera on the host.
    @Test
    fun launcherShowsTheCameraScreenWithoutACamera() {
        notFirstRun()
        b_2.c.edit().putInt("frameMode", FrameMode.FILM_16X9.ordinal).commit()
        // The screen is built before the start-up check ends it (job 45, under the vault's placeholders).
        val activity = launch()
        assertSame(activity.binding.rootLayout, activity.findViewById<View>(com.pelnemex.super16.R.id.camera_constraints))
        // onResume restores the saved frame mode into the flow the pipeline follows.
        assertEquals(FrameMode.FILM_16X9, activity.frameModeFlow.replayCache.last())
        assertTrue(activity.binding.rootLayout.keepScreenOn)
    }

    // Job 2: a first run explains the permissions, then clears the first-run flags.
    @Test
    fun firstRunAsksThroughTheDialogAndClearsItsFlags() {
        b_2.c.edit().clear().commit()
        launch()
        assertTrue(ShadowDialog.getLatestDialog() is AlertDialog)
        assertFalse(b_2.c.getBoolean("firstrun", true))
        assertFalse(b_2.c.getBoolean("firstrun 3.0.5", true))
    }

    // Job 2, later runs: missing permissions are requested with request code 1.
    @Test
    fun laterRunRequestsTheMissingPermissions() {
        notFirstRun()
        val activity = launch()
        val request = shadowOf(activity).lastRequestedPermission
        assertNotNull(request)
        assertEquals(1, request.requestCode)
        assertTrue(request.requestedPermissions.contains(Manifest.permission.CAMERA))
    }

    // Job 3: a frame mode emitted sets the title and the aspect of the preview.
    @Test
    fun frameModeChangeSetsTitleAndAspect() {
        notFirstRun()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val activity = launch()
        activity.permissionsReady.complete(Unit)
        activity.frameModeFlow.tryEmit(FrameMode.FILM_4X3)
        // The pipeline first waits (at most 2 s) for the running processor to settle.
        val title = activity.binding.textTitle as TextView
        val until = System.currentTimeMillis() + 5000
        while (title.text.toString() != activity.getString(2131951682) && System.currentTimeMillis() < until) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(activity.getString(2131951682), title.text.toString())
        assertEquals(1.3333334f, activity.aspectRatio, 0.0001f)
    }

    // Job 12: the control panel hides and shows again.
    @Test
    fun controlPanelHidesAndShows() {
        notFirstRun()
        val activity = launch()
        // onCreate already hid the sliders once.
        assertFalse(activity.slidersVisible)
        activity.toggleSliders()
        assertTrue(activity.slidersVisible)
        assertEquals(View.VISIBLE, activity.binding.sliderMotion.visibility)
        activity.toggleSliders()
        assertFalse(activity.slidersVisible)
        assertEquals(View.GONE, activity.binding.sliderMotion.visibility)
    }

    // Job 17: the gallery button shows the newest capture of the output folder.
    @Test
    fun galleryButtonShowsTheNewestCapture() {
        notFirstRun()
        val activity = launch()
        val folder = Super16CameraActivity.outputDirectory()
        val picture = File(folder, "capture" + StringTable.decode(-118390919273005L, StringTable.table))
        picture.outputStream().use { Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        activity.checkStorageState()
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(activity.pauseButton?.drawable)
    }
}
