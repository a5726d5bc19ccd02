package com.pelnemex.super16

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app as a launcher would: its own Application, then the activity that the manifest
 * names for MAIN/LAUNCHER. The drawn window is kept as app-start.png in the build directory.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {
    @Test
    fun launcherActivityStartsAndDrawsItsScreen() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is Super16App)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val screen = Class.forName(launch.component!!.className).asSubclass(Activity::class.java)
        val activity = Robolectric.buildActivity(screen, launch).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The start-up check stays in force: this build is not the signed one, so it hands over to the drop screen.
        assertTrue(activity.findViewById<android.view.View>(R.id.camera_constraints) != null)
        assertEquals(com.pelnemex.super16.ui.DropActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        val window = activity.window.decorView
        val shot = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)
        window.draw(Canvas(shot))
        // The build directory is where the linked resources are (Robolectric's test config names them).
        val config = java.util.Properties()
        javaClass.classLoader!!.getResourceAsStream("com/android/tools/test_config.properties").use { config.load(it) }
        val buildDir = File(config.getProperty("android_resource_apk")).parentFile
        File(buildDir, "app-start.png").outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
