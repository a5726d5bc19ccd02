package com.pelnemex.super16

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import app.HostCamera
import app.OpenScreens
import app.strings.StringTable
import app.video.frames.CaptureMode
import com.pelnemex.super16.ui.Super16EditorActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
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
    @get:Rule val screens = OpenScreens()

    @Test
    fun launcherActivityStartsAndDrawsItsScreen() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is Super16App)
        // The host's part: its cameras (served also under the name the camera screen asks for) and encoders.
        HostCamera.addCameras(app)
        HostCamera.serve(app)
        HostCamera.addCodecs()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val screen = Class.forName(launch.component!!.className).asSubclass(Activity::class.java)
        val activity = screens.open(Robolectric.buildActivity(screen, launch)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The start-up check stays in force: this build is not the signed one, so it hands over to the drop screen.
        assertTrue(activity.findViewById<android.view.View>(R.id.camera_constraints) != null)
        val started = shadowOf(activity).nextStartedActivity.component!!.className
        println("started: $started")
        assertEquals(com.pelnemex.super16.ui.DropActivity::class.java.name, started)
        save(activity, "app-start.png")
    }

    /**
     * Opens the editor as the camera's open-media result does, on the file that -Dmedia names (a picture or
     * an .mp4), or on a generated picture, and keeps its window as editor.png beside app-start.png.
     */
    @Test
    fun editorOpensAMediaFileAndDrawsItsScreen() {
        val app = RuntimeEnvironment.getApplication()
        val media = System.getProperty("media")?.let { File(it) } ?: File(app.cacheDir, "picked.png").apply {
            outputStream().use { Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val mode = if (media.name.endsWith(".mp4")) CaptureMode.VIDEO else CaptureMode.IMAGE
        val intent = Intent(app, Super16EditorActivity::class.java)
            .putExtra(StringTable.decode(-127925746670125L, StringTable.table), Uri.fromFile(media))
            .putExtra(StringTable.decode(-128011646016045L, StringTable.table), mode)
        val editor = screens.open(Robolectric.buildActivity(Super16EditorActivity::class.java, intent)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(editor.isFinishing)
        save(editor, "editor.png")
    }

    private fun save(activity: Activity, name: String) {
        val window = activity.window.decorView
        val shot = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)
        window.draw(Canvas(shot))
        // The build directory is where the linked resources are (Robolectric's test config names them).
        val config = java.util.Properties()
        javaClass.classLoader!!.getResourceAsStream("com/android/tools/test_config.properties").use { config.load(it) }
        val buildDir = File(config.getProperty("android_resource_apk")).parentFile
        File(buildDir, name).outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
