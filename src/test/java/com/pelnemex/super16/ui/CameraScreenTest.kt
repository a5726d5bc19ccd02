package com.pelnemex.super16.ui

import android.Manifest
import android.graphics.Bitmap
import android.os.Looper
import android.util.Size
import android.view.WindowManagerGlobal
import android.support.v4.media.session.b_2
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.HostCamera
import app.idleUntil
import app.ShadowIoAllocation
import app.camera.CameraController
import app.camera.LensType
import app.camera.StabilizationMode
import app.player.RenderScriptHolder
import app.strings.StringTable
import app.super16.tasks.CameraClickListener
import app.super16.tasks.DataSource
import app.super16.tasks.infoGroup
import app.ralbero.FilmSettings
import com.pelnemex.super16.CustomSlidr
import app.super16.tasks.orientationLocked
import app.super16.tasks.sensitivity
import android.os.SystemClock
import android.view.MotionEvent
import java.time.Duration
import app.player.BlockState
import app.player.PurchaseManager
import android.content.pm.PackageManager
import us.koller.cameraroll.ui.AlbumActivity
import com.pelnemex.super16.FrameMode
import java.io.File
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import app.filter.CustomFilterItem
import app.player.LutBuildJob
import app.presets.LoadState
import app.presets.importCustomFilter
import app.render.VideoRenderer
import app.super16.tasks.FilterImportFragment
import app.super16.tasks.viewModel
import com.pelnemex.super16.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.FlowCollector
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import android.graphics.drawable.BitmapDrawable
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaExtractor
import android.media.MediaFormat
import android.net.Uri
import app.HostEncoderInput
import app.HostSession
import android.graphics.BitmapFactory
import android.hardware.camera2.CaptureRequest
import android.os.Environment
import org.robolectric.shadow.api.Shadow
import app.recorder.SurfaceRecorder
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowIoAllocation::class, HostEncoderInput::class, HostExtractorTimes::class, HostSession::class])
class CameraScreenTest {
    private fun notFirstRun() {
        b_2.processorSettings.edit().putBoolean("firstrun", false).putBoolean("firstrun 3.0.5", false).commit()
    }

    private var controller: ActivityController<Super16CameraActivity>? = null

    // The screen is closed, so its camera, processor and listeners do not reach the tests that follow.
    @After
    fun close() {
        controller?.let { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        ShadowMediaCodec.clearCodecs()
    }

    private fun launch(): Super16CameraActivity {
        // The host hands out its camera service under the name the screen asks for (a vault string).
        HostCamera.serve(RuntimeEnvironment.getApplication())
        controller = Robolectric.buildActivity(Super16CameraActivity::class.java).setup()
        val activity = controller!!.get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /** The host's cameras, the permission granted, the screen started in [mode]; returns once the camera streams. */
    private fun launchWithCamera(mode: FrameMode): Super16CameraActivity {
        notFirstRun()
        // An earlier run kept the remote scope switch (off: the scopes run on RenderScript), so this start
        // opens the camera once.
        // Stabilisation starts off (an earlier test may have saved another mode).
        b_2.processorSettings.edit().putInt("frameMode", mode.ordinal).putBoolean("KEY_CPU_HISTOGRAM_ENABLED", false).remove("KEY_STAB").commit()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        HostCamera.addCameras(app)
        HostCamera.addCodecs()
        val activity = launch()
        HostCamera.awaitSession(activity)
        return activity
    }

    /** The camera streams into the processor's input surface, at [size] (the camera's own size nearest the target). */
    private fun assertStreamsAt(activity: Super16CameraActivity, camera: CameraController, size: Size) {
        val processor = activity.processor!!
        assertEquals(size, processor.size)
        assertEquals(size, processor.outputSize)
        val renderer = processor.renderer!!
        assertEquals(size, Size(renderer.width, renderer.height))
        assertEquals(listOf(renderer.frameSurface), runBlocking { camera.surfaces.await() })
    }

    /** Clicks [view] and returns the windows that the click opened (the popups). */
    private fun clickOpening(view: View): List<View> {
        val before = WindowManagerGlobal.getInstance().windowViews.toList()
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return WindowManagerGlobal.getInstance().windowViews - before.toSet()
    }

    /** The views of these windows, shown or still fading in. */
    private fun List<View>.views(): List<View> = flatMap { v ->
        listOf(v) + if (v is android.view.ViewGroup) (0 until v.childCount).map { v.getChildAt(it) }.views() else emptyList()
    }

    private fun List<View>.showText(text: String) = views().any { it is TextView && it.text.toString() == text }

    private fun List<View>.hold(id: Int) = views().any { it.id == id }

    /** One touch event on [view], [after] ms into the touch that began at [down]. */
    private fun touch(view: View, down: Long, action: Int, x: Float, y: Float, after: Long = 0) =
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + after, action, x, y, 0))

    /** Drags [knob] down to its start, then up to the middle (progress 50: one step per 4 px). */
    private fun turnToHalf(knob: View) {
        val t = SystemClock.uptimeMillis()
        touch(knob, t, MotionEvent.ACTION_DOWN, 10f, 500f)
        touch(knob, t, MotionEvent.ACTION_MOVE, 10f, 900f, 10)
        touch(knob, t, MotionEvent.ACTION_MOVE, 10f, 700f, 20)
        touch(knob, t, MotionEvent.ACTION_UP, 10f, 700f, 30)
    }

    private fun statusText(activity: Super16CameraActivity) = activity.requireViewById<TextView>(2131362197).text.toString()

    // A first run explains the permissions, then clears the first-run flags. Going on from the dialog
    // (CameraActivityAction 2) pulses the presets button, shows the first-run badge and asks for the permissions.
    @Test
    fun firstRunAsksThroughTheDialogAndClearsItsFlags() {
        b_2.processorSettings.edit().clear().putBoolean("KEY_CPU_HISTOGRAM_ENABLED", false).commit()
        HostCamera.addCameras(RuntimeEnvironment.getApplication())
        val activity = launch()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertFalse(b_2.processorSettings.getBoolean("firstrun", true))
        assertFalse(b_2.processorSettings.getBoolean("firstrun 3.0.5", true))
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(activity.transitionAnimator)
        assertEquals(1, shadowOf(activity).lastRequestedPermission.requestCode)
        // CameraClickListener 12 (the badge): the badge goes and the presets button's click runs, ending the pulse.
        assertTrue(clickOpening(activity.binding.rotateBadge).hold(com.pelnemex.super16.R.id.presets_panel))
        assertNull(activity.transitionAnimator)
        // The saved mode went on once the dialog was answered, before the grant: no camera yet.
        val title = activity.binding.textTitle as TextView
        idleUntil { title.text.toString() == activity.getString(2131951683) }
        shadowOf(Looper.getMainLooper()).idle()
        // Granted at the prompt, which pauses the screen while it shows: the camera streams at the resume.
        val request = shadowOf(activity).lastRequestedPermission
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*request.requestedPermissions)
        controller!!.pause()
        activity.onRequestPermissionsResult(1, request.requestedPermissions, IntArray(request.requestedPermissions.size))
        controller!!.resume()
        HostCamera.awaitSession(activity)
    }

    // Later runs: missing permissions are requested with request code 1.
    @Test
    fun laterRunRequestsTheMissingPermissions() {
        notFirstRun()
        val activity = launch()
        val request = shadowOf(activity).lastRequestedPermission
        assertNotNull(request)
        assertEquals(1, request.requestCode)
        assertTrue(request.requestedPermissions.contains(Manifest.permission.CAMERA))
        // Denied: the snackbar's action (CameraClickListener 0) opens the app's system settings.
        activity.onRequestPermissionsResult(1, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        shadowOf(Looper.getMainLooper()).idle()
        val action = activity.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_action)!!
        assertEquals(activity.getText(2131952221).toString(), action.text.toString())
        while (shadowOf(activity).nextStartedActivity != null) { }
        action.performClick()
        assertEquals(StringTable.decode(-141802786003501L, StringTable.table), shadowOf(activity).nextStartedActivity.action)
    }

    // A frame mode emitted sets the title and the aspect of the preview.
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

    // The control panel hides and shows again.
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

    // With the sliders shown the capture controls already sit in the primary container; the layout
    // mode (leaving fullscreen) moves them there again without a crash.
    @Test
    fun layoutModeWithTheSlidersShownKeepsTheCaptureControls() {
        notFirstRun()
        val activity = launch()
        activity.toggleSliders()
        Super16CameraActivity.applyLayoutMode(activity)
        assertSame(activity.binding.primaryControls, activity.binding.captureButton.parent)
    }

    // Without the camera permission there is no controller: closing the camera (as an export does) still ends.
    @Test
    fun closingTheCameraWithoutAControllerEnds() {
        notFirstRun()
        val activity = launch()
        assertNull(activity.cameraController)
        val closing = activity.lifecycleScope.launch { activity.closeCamera() }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(closing.isCompleted)
    }

    // The gallery button shows the newest capture of the output folder (decoded as the screen draws).
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun galleryButtonShowsTheNewestCapture() {
        notFirstRun()
        val activity = launch()
        val folder = Super16CameraActivity.outputDirectory()
        // With nothing captured yet (and an empty media store) the check throws nothing on its IO thread.
        folder.listFiles()?.forEach { it.delete() }
        val thrown = ArrayList<Throwable>()
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> thrown.add(e) }
        try {
            activity.checkStorageState()
            Thread.sleep(300)
            shadowOf(Looper.getMainLooper()).idle()
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }
        assertEquals(emptyList<Throwable>(), thrown)
        val picture = File(folder, "capture" + StringTable.decode(-118390919273005L, StringTable.table))
        picture.outputStream().use { Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        activity.checkStorageState()
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        // Shown 200 px high at the capture's aspect.
        val shown = (activity.pauseButton!!.drawable as BitmapDrawable).bitmap!!
        assertEquals(Size(356, 200), Size(shown.width, shown.height))
        // The frame mode's blur (a static nothing clears) stays out of the native-graphics tests that follow.
        com.pelnemex.super16.widget.BlurredView.blurState.value = false
    }

    // The snapshot button writes a JPEG of the preview's size.
    @Test
    fun snapshotWritesAJpegOfThePreviewSize() {
        // Only an unlocked screen takes snapshots: the film settings earlier tests left would lock it.
        FilmSettings.resetDefaults()
        val activity = launchWithCamera(FrameMode.FILM_16X9)
        idleUntil { PurchaseManager.accessState.value == BlockState.UNBLOCKED }
        val folder = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
            StringTable.decode(-208353304255021L, StringTable.table))
        folder.listFiles()?.forEach { it.delete() }
        activity.binding.snapshotButton.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        idleUntil { folder.listFiles()?.any { it.length() > 0 } == true }
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(folder.listFiles()!!.single().path, bounds)
        assertEquals(Size(1280, 720), Size(bounds.outWidth, bounds.outHeight))
    }

    // An idle screen sends few repeating requests: the zoom ratio a request publishes does not build the next.
    @Test
    fun idleScreenSendsFewRepeatingRequests() {
        val activity = launchWithCamera(FrameMode.FILM_16X9)
        val session = Shadow.extract<HostSession>(activity.cameraController!!.session!!)
        idleUntil { session.repeating != null }
        Thread.sleep(300)
        val before = session.count.get()
        repeat(25) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(session.count.get() - before < 5)
    }

    // The preview and frame modes with the host's cameras: the saved mode opens the camera, and a new mode closes it and
    // opens it again at the output size of the new aspect.
    @Test
    fun frameModeChangeReopensTheCameraAtTheNewOutputSize() {
        val activity = launchWithCamera(FrameMode.FILM_16X9)
        val first = activity.cameraController!!
        assertEquals("0", first.cameraId)
        // The default resolution preference is 720 lines: 1280x720 at 16:9.
        assertStreamsAt(activity, first, Size(1280, 720))

        activity.frameModeFlow.tryEmit(FrameMode.FILM_4X3)
        val second = HostCamera.awaitSession(activity, after = first)
        assertNull(first.cameraDevice)
        assertEquals("0", second.cameraId)
        assertStreamsAt(activity, second, Size(960, 720))
    }

    // Each control kind that onCreate wires to a camera button runs from the screen
    // (the view names are the renamer's; the kinds carry the behaviour).
    @Test
    fun cameraControlButtonsRunTheirKinds() {
        val activity = launchWithCamera(FrameMode.FILM_16X9)
        val binding = activity.binding
        val handler = activity.cameraHandler
        // CameraClickListener 5 (galleryButton): manual exposure on.
        binding.galleryButton.performClick()
        assertTrue(handler.isReady)
        // CameraClickListener 6 (menuButton): manual focus on.
        binding.menuButton.performClick()
        assertTrue(handler.isActive)
        // CameraClickListener 4 (infoButton): the next stabilisation mode, saved. The preview request lists the
        // camera's modes just after the session streams.
        val until = System.currentTimeMillis() + 10000
        while (handler.stabilizationModes.value.isEmpty() && System.currentTimeMillis() < until) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        binding.infoButton.performClick()
        // The preferences' own thread saves it.
        idleUntil { b_2.processorSettings.getInt("KEY_STAB", -1) == StabilizationMode.DIGITAL.ordinal }
        assertEquals(StabilizationMode.DIGITAL.ordinal, b_2.processorSettings.getInt("KEY_STAB", -1))
        // ViewClickListener 2 (fullscreenButton): the frame-rate list of the camera.
        assertTrue(clickOpening(binding.fullscreenButton).showText("24fps"))
        // CameraClickListener 14 (resetButton): the lens picker, one row a lens.
        val picker = clickOpening(binding.resetButton)
        assertTrue(picker.showText(LensType.WIDE.name) && picker.showText(LensType.SELFIE.name))
        // ViewClickListener 6 (whiteBalanceButton): the selfie camera is opened.
        val back = activity.cameraController!!
        binding.whiteBalanceButton.performClick()
        assertEquals(LensType.SELFIE, handler.currentLens!!.type)
        assertEquals("1", HostCamera.awaitSession(activity, after = back).cameraId)
        // CameraListener 0-2 (the knobs), turned to the middle: ISO halfway up the camera's 100-1600, the shutter
        // open half a frame, focus at half the nearest distance (10 diopters).
        turnToHalf(binding.isoKnob)
        assertEquals(850, handler.sensitivity)
        turnToHalf(binding.shutterKnob)
        assertEquals(0.5f, handler.zoomState.value, 0f)
        turnToHalf(binding.focusKnob)
        assertEquals(5f, handler.exposure, 0f)
        // CameraEventHandler 5 (the zoom bar), held off its centre: the request zooms in while it is held.
        val session = Shadow.extract<HostSession>(activity.cameraController!!.session!!)
        fun zoom() = session.repeating?.get(CaptureRequest.CONTROL_ZOOM_RATIO) ?: 0f
        idleUntil { zoom() == 1f }
        val bar = binding.zoomBar
        val t = SystemClock.uptimeMillis()
        touch(bar, t, MotionEvent.ACTION_DOWN, 0f, 10f)
        touch(bar, t, MotionEvent.ACTION_MOVE, 100f, 10f, 10)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        touch(bar, t, MotionEvent.ACTION_UP, 100f, 10f, 110)
        idleUntil { zoom() > 1f }
        assertTrue(zoom() > 1f)
    }

    // CameraListener 3 (the preview's gestures): a sideways fling opens a media picker (left and right: the two
    // pickers), a long press unlocks a locked orientation, the first tap shows its hint and toggles the controls,
    // a double tap runs the frame mode again.
    @Test
    fun previewGesturesRunTheirKinds() {
        notFirstRun()
        b_2.processorSettings.edit().putInt("frameMode", FrameMode.FILM_16X9.ordinal).putBoolean("firstrun_screen_tap", true).commit()
        val activity = launch()
        // The phone turned upright, then the orientation locked there.
        activity.orientationListener.onOrientationChanged(0)
        b_2.default.edit().putBoolean("prefLockOrientation", true).commit()
        try {
            val preview = activity.previewView!!
            val looper = shadowOf(Looper.getMainLooper())
            while (shadowOf(activity).nextStartedActivity != null) { }
            for ((to, action) in listOf(0f to -108903336516141L, 600f to -109083725142573L)) {
                val t = SystemClock.uptimeMillis()
                touch(preview, t, MotionEvent.ACTION_DOWN, 300f, 200f)
                touch(preview, t, MotionEvent.ACTION_MOVE, (300f + to) / 2, 200f, 10)
                touch(preview, t, MotionEvent.ACTION_UP, to, 200f, 20)
                looper.idleFor(Duration.ofSeconds(1))
                assertEquals(StringTable.decode(action, StringTable.table), shadowOf(activity).nextStartedActivity.action)
            }
            assertTrue(activity.orientationLocked)
            var t = SystemClock.uptimeMillis()
            touch(preview, t, MotionEvent.ACTION_DOWN, 100f, 100f)
            looper.idleFor(Duration.ofSeconds(1))
            touch(preview, t, MotionEvent.ACTION_UP, 100f, 100f, 1000)
            assertFalse(activity.orientationLocked)
            val shown = activity.slidersVisible
            t = SystemClock.uptimeMillis()
            touch(preview, t, MotionEvent.ACTION_DOWN, 100f, 100f)
            touch(preview, t, MotionEvent.ACTION_UP, 100f, 100f, 10)
            looper.idleFor(Duration.ofSeconds(1))
            assertEquals(activity.getString(2131951883), ShadowToast.getTextOfLatestToast())
            assertFalse(b_2.processorSettings.getBoolean("firstrun_screen_tap", true))
            assertEquals(!shown, activity.slidersVisible)
            val title = activity.binding.textTitle as TextView
            val name = activity.getString(2131951679)
            idleUntil { title.text.toString() == name }
            title.text = ""
            t = SystemClock.uptimeMillis()
            touch(preview, t, MotionEvent.ACTION_DOWN, 100f, 100f)
            touch(preview, t, MotionEvent.ACTION_UP, 100f, 100f, 10)
            touch(preview, t + 100, MotionEvent.ACTION_DOWN, 100f, 100f)
            touch(preview, t + 100, MotionEvent.ACTION_UP, 100f, 100f, 10)
            idleUntil { title.text.toString() == name }
            assertEquals(name, title.text.toString())
        } finally {
            b_2.default.edit().remove("prefLockOrientation").commit()
        }
    }

    // The sliders (CustomSlidr, each bound to its film setting by onCreate): a drag moves the setting and flashes
    // the value the slider shows as the status.
    @Test
    fun slidersFlashTheValueTheyAreDraggedTo() {
        notFirstRun()
        val activity = launch()
        try {
            val sliders = listOf(activity.window.decorView).views().filterIsInstance<CustomSlidr>()
            assertEquals(28, sliders.size)
            for (slider in sliders) {
                val t = SystemClock.uptimeMillis()
                val dx = if (slider.progress < slider.max / 2) 5f else -5f
                touch(slider, t, MotionEvent.ACTION_DOWN, 100f, 5f)
                touch(slider, t, MotionEvent.ACTION_MOVE, 100f + dx, 5f, 10)
                assertEquals(slider.text, statusText(activity))
            }
        } finally {
            // The film settings outlive the screen.
            FilmSettings.resetDefaults()
        }
    }

    // CameraEventHandler 1-4 (the slider groups' info links): each opens its effect's explainer.
    @Test
    fun sliderGroupInfoLinksOpenTheirEffectsExplainer() {
        notFirstRun()
        val activity = launch()
        val b = activity.binding
        for ((group, title) in listOf(b.toneGroup to -28484368865837L, b.effectsGroup to -28531613506093L,
                b.filmGroup to -28578858146349L, b.colorGroup to -28437124225581L)) {
            assertTrue(clickOpening(group.getChildAt(0)).showText(StringTable.decode(title, StringTable.table)))
        }
    }

    // Deferred processing, turned on in the settings popup, renders a stopped recording; the export card's cancel
    // button (CameraClickListener 7) releases that export.
    @Test
    fun deferredRecordingExportsAndItsCancelButtonStopsTheExport() {
        // Only an unlocked screen exports: the film settings earlier tests left would lock it.
        FilmSettings.resetDefaults()
        try {
            val activity = launchWithCamera(FrameMode.FILM_16X9)
            idleUntil { PurchaseManager.accessState.value == BlockState.UNBLOCKED }
            activity.binding.exposureButton.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            activity.popup!!.findViewById<View>(com.pelnemex.super16.R.id.pref_sound).performClick()
            assertTrue(b_2.default.getBoolean("prefUseDeferredProcessing", false))
            activity.popup!!.dismiss(false)
            val recorder = activity.previewView!!.recorder as SurfaceRecorder
            activity.recordChip!!.isChecked = true
            idleUntil { recorder.isRecording() }
            // The host's extractor reads the clip being recorded as 10 s of 1080p H.264.
            val format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080)
            format.setLong(MediaFormat.KEY_DURATION, 10_000_000L)
            format.setInteger(MediaFormat.KEY_FRAME_RATE, 30)
            ShadowMediaExtractor.addTrack(
                org.robolectric.shadows.util.DataSource.toDataSource(activity, Uri.fromFile(activity.outputFile), null),
                format, ByteArray(300 * HostExtractorTimes.SAMPLE_BYTES)
            )
            activity.recordChip!!.isChecked = false
            idleUntil { activity.exporter != null }
            val export = activity.exporter!!
            assertEquals(View.VISIBLE, activity.binding.exportCard.visibility)
            activity.binding.exportCancelButton.performClick()
            assertTrue(export.released)
        } finally {
            b_2.default.edit().remove("prefUseDeferredProcessing").commit()
        }
    }

    // The screen's other wired kinds.
    @Test
    fun screenButtonsRunTheirKinds() {
        notFirstRun()
        b_2.processorSettings.edit().putInt("frameMode", FrameMode.FILM_16X9.ordinal).commit()
        val activity = launch()
        val binding = activity.binding
        val table = StringTable.table
        // CameraClickListener 1 (histogramButton): the second built-in look is applied.
        binding.histogramButton.performClick()
        assertEquals(StringTable.decode(-140960972413485L, table), statusText(activity))
        // CameraClickListener 2 (scopeToggle): waveform scope on, saved.
        binding.scopeToggle.performClick()
        assertTrue(RenderScriptHolder.loading.get())
        assertTrue(b_2.processorSettings.getBoolean("KEY_USE_WAVEFORM", false))
        // CameraClickListener 3 (scopeModeButton): RECORD -> PAUSE holds the preview.
        binding.scopeModeButton.performClick()
        assertEquals(DataSource.PAUSE, activity.recordingState)
        assertTrue(activity.tracker.locked)
        // CameraClickListener 13 (pauseResumeButton): the album of the output folder.
        while (shadowOf(activity).nextStartedActivity != null) { }
        activity.pauseButton!!.performClick()
        assertEquals(AlbumActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // ViewClickListener 0 (snapshotButton): the one-time snapshot hint.
        binding.snapshotButton.performClick()
        assertEquals(StringTable.decode(-140226533005869L, table), ShadowToast.getTextOfLatestToast())
        assertFalse(b_2.processorSettings.getBoolean("firstrun_photo_shoot", true))
        // ViewClickListener 1 (gridButton): the photo/video choice for the editor.
        assertTrue(clickOpening(binding.gridButton).hold(com.pelnemex.super16.R.id.clm_image))
        // ViewClickListener 3 (presetsButton, lensButton): the presets popup.
        assertTrue(clickOpening(binding.presetsButton).hold(com.pelnemex.super16.R.id.presets_panel))
        // ViewClickListener 4 (exposureButton): the settings popup, kept on the screen.
        binding.exposureButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.popup!!.isShowing)
        // ViewClickListener 5 (focusButton): the gate overlay restarts, with its message.
        binding.focusButton.performClick()
        assertEquals(StringTable.decode(-139376129481261L, table), statusText(activity))
        // CameraClickListener 11 (the lock card's closeButton): back to the free defaults, frame mode included.
        binding.pauseCardContent.closeButton.performClick()
        assertEquals(FrameMode.FILM_SUPER16MM_RAW, activity.frameModeFlow.replayCache.last())
    }

    // The lock card's action button, wired by the card the access state shows: on the locked card
    // (CameraClickListener 8) it shows and hides the details with their label, on the blocked card (9) it shows them.
    @Test
    fun lockCardActionButtonShowsTheDetails() {
        notFirstRun()
        // A locked frame mode; before the first restore its lock is silent.
        val restored = PurchaseManager.skipSilentBlock
        PurchaseManager.skipSilentBlock = false
        b_2.processorSettings.edit().putInt("frameMode", FrameMode.FILM_16MM_RAW.ordinal).commit()
        val activity = launch()
        try {
            val button = activity.binding.pauseCardContent.actionButton
            val info = activity.binding.infoGroup
            fun kind() = (shadowOf(button).onClickListener as? CameraClickListener)?.action
            idleUntil { kind() == 8 }
            button.performClick()
            assertEquals(View.VISIBLE, info.blendText!!.visibility)
            assertEquals(StringTable.decode(-144023284095533L, StringTable.table), info.label.text.toString())
            button.performClick()
            assertEquals(View.GONE, info.blendText!!.visibility)
            assertEquals(StringTable.decode(-143980334422573L, StringTable.table), info.label.text.toString())
            // After a restore the same mode blocks.
            PurchaseManager.skipSilentBlock = true
            activity.frameModeFlow.tryEmit(FrameMode.FILM_16MM_RAW)
            idleUntil { kind() == 9 }
            button.performClick()
            assertEquals(View.VISIBLE, info.blendText!!.visibility)
        } finally {
            PurchaseManager.skipSilentBlock = restored
            PurchaseManager._blockState.value = BlockState.UNBLOCKED
        }
    }

    // A second frame mode that comes while the first is on its way to the screen, before any camera is open
    // (here: a first run's saved mode, let through once the permissions are answered): only the second mode's
    // processor stays, and the camera streams into it.
    @Test
    fun secondFrameModeBeforeTheFirstSessionLeavesOneProcessor() {
        fun renderers() = Thread.getAllStackTraces().keys.filter { it.name == "FrameRenderThread" && it.isAlive }.toSet()
        val before = renderers()
        b_2.processorSettings.edit().clear().putInt("frameMode", FrameMode.FILM_16X9.ordinal).putBoolean("KEY_CPU_HISTOGRAM_ENABLED", false).commit()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        HostCamera.addCameras(app)
        val activity = launch()
        // The saved mode passes the pipeline's first stages and waits for the main thread; the next mode follows it.
        activity.permissionsReady.complete(Unit)
        Thread.sleep(500)
        activity.frameModeFlow.tryEmit(FrameMode.FILM_4X3)
        Thread.sleep(500)
        val camera = HostCamera.awaitSession(activity)
        assertStreamsAt(activity, camera, Size(960, 720))
        idleUntil { (renderers() - before).size == 1 }
        assertEquals(1, (renderers() - before).size)
    }

    // Checking the record chip records through the screen's recorder into a new file of the
    // output folder; unchecking it stops the recording.
    @Test
    fun recordChipRecordsAClipIntoTheOutputFolder() {
        val activity = launchWithCamera(FrameMode.FILM_16X9)
        val recorder = activity.previewView!!.recorder as SurfaceRecorder
        activity.recordChip!!.isChecked = true
        idleUntil { recorder.isRecording() }
        assertTrue(recorder.isRecording())
        assertEquals(Super16CameraActivity.outputDirectory(), activity.outputFile!!.parentFile)
        // The chip leaves its idle text (the recording label, then the 1 s timer).
        val idle = activity.getString(2131952177)
        assertFalse(activity.recordChip!!.text.toString() == idle)

        activity.recordChip!!.isChecked = false
        idleUntil { !recorder.isRecording() && activity.outputFile!!.isFile }
        assertFalse(recorder.isRecording())
        // The recording is written at the screen's file.
        assertTrue(activity.outputFile!!.isFile)
        assertEquals(idle, activity.recordChip!!.text.toString())
    }

    // The camera's filter strip: it lists the film stocks; the wheel coming to rest on normal mode
    // saves it and shows its name.
    @Test
    fun filterWheelAtRestSavesThePick() {
        notFirstRun()
        val activity = launch()
        val wheel = activity.presetScroller!!
        idleFor("stocks listed") { activity.presetAdapter!!.items.count { it is app.filter.NumberedSource } == 87 }
        wheel.settleOn(1)
        idleFor("normal mode saved") { app.presets.FilterViewModel.getCurrentFilterId() == app.filter.NormalModeItem().listId }
        assertEquals(app.filter.NormalModeItem().displayName, statusText(activity))
    }
    // The clock runs on (the wheel's scroll takes frames) until [done]. The wheel of [camera] turns at its next
    // frame; here an invalidate alone draws none, a layout pass does.
    private fun idleFor(what: String, camera: Super16CameraActivity? = null, done: () -> Boolean) {
        val until = System.currentTimeMillis() + 15_000
        while (!done()) {
            if (System.currentTimeMillis() > until) throw AssertionError("timed out: $what")
            camera?.presetScroller?.requestLayout()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
    }

    /** The screen started with its wheel at rest on the add cell; returns it and the import form it opens. */
    private fun launchWithImportForm(): Pair<Super16CameraActivity, FilterImportFragment> {
        notFirstRun()
        b_2.processorSettings.edit().putBoolean("firstrun_first_filter_import", false).commit()
        val activity = launch()
        idleFor("stocks listed") { activity.presetAdapter!!.items.count { it is app.filter.NumberedSource } == 87 }
        activity.presetScroller!!.settleOn(0)
        idleFor("import form") { activity.supportFragmentManager.findFragmentById(R.id.filmStock)?.view?.isShown == true }
        return activity to activity.supportFragmentManager.findFragmentById(R.id.filmStock) as FilterImportFragment
    }

    /**
     * The form's file button picks a 2-point cube file ([points] after its size line), which is saved as [name]
     * as the form's save does (its name check answers a vault placeholder); returns the filter once the wheel
     * offers it.
     */
    private fun importThroughTheForm(activity: Super16CameraActivity, form: FilterImportFragment, name: String, points: String): CustomFilterItem {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "$name.cube").apply { writeText("LUT_3D_SIZE 2\n$points") }
        val vm = form.viewModel
        vm.currentFilter = null
        form.vb.ivRowFilterName.performClick()
        val pick = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(pick.intent, android.app.Activity.RESULT_OK, android.content.Intent().setData(Uri.fromFile(file)))
        idleFor("file read") { vm.currentFilter != null }
        @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
        val save = GlobalScope.async(Dispatchers.IO) { importCustomFilter(vm.currentFilter!!, name, name.take(3), vm, null)!! }
        idleFor("saved") { save.isCompleted }
        val id = runBlocking { save.await() }.id
        idleFor("offered") { activity.presetAdapter!!.items.any { (it as? CustomFilterItem)?.id == id } }
        return activity.presetAdapter!!.items.first { (it as? CustomFilterItem)?.id == id } as CustomFilterItem
    }

    // The import form sits in the add-filter card and leaves the screen with it: after Cancel once the wheel turns
    // away from the add cell, and after a save, when the wheel turns to the saved filter.
    @Test
    @Config(qualifiers = "w393dp-h851dp-port-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun importFormLeavesTheScreenAfterCancelAndAfterASave() {
        val (activity, form) = launchWithImportForm()
        form.vb.ivPreview.performClick()
        assertEquals(LoadState.IDLE, form.viewModel.loadState.value)
        activity.presetScroller!!.settleOn(1)
        idleFor("form gone after Cancel") { !form.requireView().isShown }

        activity.presetScroller!!.settleOn(0)
        idleFor("form back") { form.requireView().isShown }
        val saved = importThroughTheForm(activity, form, "Amber", "0 0 0\n0 0 1\n0 1 0\n0 1 1\n1 0 0\n1 0 1\n1 1 0\n1 1 1\n")
        idleFor("wheel on the saved filter", activity) { activity.viewModel.activeFilter() === saved }
        idleFor("form gone after the save", activity) { !form.requireView().isShown }
    }

    // A filter that lands under the resting wheel (its cell at the position the wheel rests on) still reaches the
    // renderer and the status line.
    @Test
    @Config(qualifiers = "w393dp-h851dp-port-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun filterImportedUnderTheRestingWheelReachesTheRenderer() {
        val (activity, form) = launchWithImportForm()
        val first = importThroughTheForm(activity, form, "Warmer", "0 0 0\n0 0 1\n0 1 0\n0 1 1\n1 0 0\n1 0 1\n1 1 0\n1 1 1\n")
        idleFor("first filter shown", activity) { statusText(activity) == "Warmer" && VideoRenderer.latestBytes != null }
        val at = activity.presetAdapter!!.items.indexOf(first)
        VideoRenderer.latestBytes = null
        val second = importThroughTheForm(activity, form, "Cooler", "0 0 0\n1 0 0\n0 1 0\n1 1 0\n0 0 1\n1 0 1\n0 1 1\n1 1 1\n")
        assertEquals(at, activity.presetAdapter!!.items.indexOf(second))
        idleFor("second filter shown", activity) { statusText(activity) == "Cooler" && VideoRenderer.latestBytes != null }
        var lut: ByteArray? = null
        runBlocking { LutBuildJob(second).produce(FlowCollector { lut = it }) }
        assertArrayEquals(lut, VideoRenderer.latestBytes)
        VideoRenderer.latestBytes = null
    }
}
