package com.pelnemex.super16

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.WindowManagerGlobal
import app.HostCamera
import app.OpenScreens
import app.strings.StringTable
import app.video.frames.CaptureMode
import app.player.PriceInfo
import app.super16.tasks.AppUtils
import com.pelnemex.super16.ui.*
import com.pelnemex.super16.widget.HidableCard
import java.io.File
import java.time.Duration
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
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * Starts the app as a launcher would: its own Application, then the activity that the manifest
 * names for MAIN/LAUNCHER, in a phone-sized window in portrait. The drawn screens are kept as PNGs in the
 * build directory.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w393dp-h851dp-port-xhdpi")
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
        val controller = screens.open(Robolectric.buildActivity(screen, launch)).setup()
        val activity = controller.get()
        shadowOf(Looper.getMainLooper()).idle()
        // The camera screen as built (the hand-over below leaves its window as it is).
        save(activity, "camera.png")
        // The start-up check stays in force: this build is not the signed one, so it hands over to the drop screen.
        assertTrue(activity.findViewById<android.view.View>(R.id.camera_constraints) != null)
        val started = shadowOf(activity).nextStartedActivity.component!!.className
        println("started: $started")
        assertEquals(com.pelnemex.super16.ui.DropActivity::class.java.name, started)
        save(activity, "app-start.png")
        val camera = activity as Super16CameraActivity
        // A tap on the preview shows the slider panel, the next one hides it again.
        tap(camera.previewView!!)
        assertEquals(View.VISIBLE, camera.binding.sliderMotion.visibility)
        save(camera, "camera-sliders.png")
        tap(camera.previewView!!)
        assertEquals(View.GONE, camera.binding.sliderMotion.visibility)
        // The presets and settings popups over the screen, and the purchase popup.
        save(camera, "presets-popup.png", opened(camera.binding.presetsButton))
        save(camera, "settings-popup.png", opened(camera.binding.exposureButton))
        controller.pause().stop().destroy()
        // The paywall opens over a screen still running (the camera's is ending).
        val host = Robolectric.buildActivity(Activity::class.java).setup()
        AppUtils.showSubscribeDialog(host.get(), "search", false, PriceInfo("4,99 €", "39,99 €", "", "99,99 €", false, "", false),
            HidableCard(host.get(), null), null)
        shadowOf(Looper.getMainLooper()).idle()
        saveView(ShadowDialog.getLatestDialog().window!!.decorView, "purchase-popup.png")
        host.pause().stop().destroy()
    }

    // The camera screen's wired controls (Super16CameraActivity.onCreate) lie inside the phone's window.
    @Test
    fun cameraControlsLieInsideThePhoneWindow() {
        HostCamera.serve(RuntimeEnvironment.getApplication())
        val controller = Robolectric.buildActivity(Super16CameraActivity::class.java).setup()
        val camera = controller.get()
        shadowOf(Looper.getMainLooper()).idle()
        val b = camera.binding
        val controls = listOf(b.recordChip, b.pauseResumeButton, b.galleryButton, b.menuButton, b.presetsButton, b.lensButton,
            b.exposureButton, b.focusButton, b.whiteBalanceButton, b.resetButton, b.snapshotButton, b.gridButton,
            b.histogramButton, b.scopeToggle, b.scopeModeButton, b.fullscreenButton, b.infoButton, b.zoomBar, b.presetScroller)
        // The knobs show in the manual modes, the stabilisation button on a camera that has it, the lock and
        // export cards when locked or exporting, the slider panel after a tap on the preview.
        listOf(b.isoKnob, b.shutterKnob, b.focusKnob, b.infoButton, b.pauseCard, b.exportCard).forEach { it.visibility = View.VISIBLE }
        tap(camera.previewView!!)
        val shown = listOf(b.isoKnob, b.shutterKnob, b.focusKnob, b.pauseCardContent.closeButton, b.pauseCardContent.actionButton,
            b.exportCancelButton, b.sliderMotion, b.exposureSlider)
        for (view in controls + shown) {
            // The part of the view inside the window (the screen is turned a quarter in portrait) is all of it.
            val inWindow = Rect()
            val name = camera.resources.getResourceEntryName(view.id)
            assertTrue(name, view.isShown && view.width > 0 && view.height > 0 && view.getGlobalVisibleRect(inWindow))
            assertTrue(name, inWindow.width() * inWindow.height() >= (view.width - 1) * (view.height - 1))
        }
        controller.pause().stop().destroy()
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
        val controller = screens.open(Robolectric.buildActivity(Super16EditorActivity::class.java, intent)).setup()
        val editor = controller.get()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(editor.isFinishing)
        save(editor, "editor.png")
        // Its side panel of sliders, as a tap on the picture shows it.
        editor.toggleControls()
        shadowOf(Looper.getMainLooper()).idle()
        save(editor, "editor-panel.png")
        controller.pause().stop().destroy()
    }

    private fun tap(view: View) {
        // Through the window, at the view's centre, as a finger does.
        val at = Rect().also { view.getGlobalVisibleRect(it) }
        val t = SystemClock.uptimeMillis()
        view.rootView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at.exactCenterX(), at.exactCenterY(), 0))
        view.rootView.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, at.exactCenterX(), at.exactCenterY(), 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /** Clicks [view] and returns the windows that the click opened. */
    private fun opened(view: View): List<View> {
        val before = WindowManagerGlobal.getInstance().windowViews.toList()
        view.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return WindowManagerGlobal.getInstance().windowViews - before.toSet()
    }

    /** Keeps the activity's window, with [windows] drawn over it where they are, as [name]. */
    private fun save(activity: Activity, name: String, windows: List<View> = emptyList()) {
        val window = activity.window.decorView
        val shot = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(shot)
        window.draw(canvas)
        for (view in windows) {
            val at = IntArray(2).also { view.getLocationOnScreen(it) }
            canvas.save()
            canvas.translate(at[0].toFloat(), at[1].toFloat())
            view.draw(canvas)
            canvas.restore()
        }
        write(shot, name)
    }

    private fun saveView(view: View, name: String) {
        val shot = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(shot))
        write(shot, name)
    }

    private fun write(shot: Bitmap, name: String) {
        // The build directory is where the linked resources are (Robolectric's test config names them).
        val config = java.util.Properties()
        javaClass.classLoader!!.getResourceAsStream("com/android/tools/test_config.properties").use { config.load(it) }
        val buildDir = File(config.getProperty("android_resource_apk")).parentFile
        File(buildDir, name).outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
