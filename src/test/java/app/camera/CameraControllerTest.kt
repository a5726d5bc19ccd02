/*
 * Tests CameraController and CameraController2 against cameras registered on Robolectric's
 * CameraManager shadow, each built by camera() from fixed characteristics plus a per-test block.
 * open() starts openCamera on an IO coroutine and polls the main looper until both the open
 * callback and the controller report success. streaming() then hands over a preview surface, waits
 * for the capture session and swaps in RecordingSession so the repeating request and its result
 * callback can be read. Settings in b_2.processorSettings are written before open(), because the
 * request asserted later reflects them. The call order is fixed: register cameras, open, stream,
 * then inspect or close.
 */
package app.camera

import android.Manifest
import android.app.Application
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.params.OutputConfiguration
import android.os.Handler
import android.os.Looper
import android.support.v4.media.session.b_2
import android.util.Range
import android.util.SizeF
import android.view.Surface
import com.pelnemex.super16.FrameMode
import java.lang.ref.WeakReference
import java.util.concurrent.Executor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowCameraManager
import org.robolectric.shadows.TotalCaptureResultBuilder

/** The camera's preview, manual exposure and focus, zoom, lens switch, frame rate and stabilisation against Robolectric's stand-in cameras. */
@RunWith(RobolectricTestRunner::class)
class CameraControllerTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Each test registers its cameras on this manager's shadow with addCamera before opening.
     */
    private val manager: CameraManager = app.getSystemService(CameraManager::class.java)!!

    /** The activity's side of the controller: holds the state controller, notes the storage check. */
    private class Screen(override val cameraHandler: CameraController2) : CameraCallback {
        /**
         * Set only by checkStorageState; the first test reads it through controller.helper once
         * streaming is under way.
         */
        var storageChecked = false
        override fun checkStorageState() { storageChecked = true }
    }

    /** Keeps the last repeating request the controller submits, on top of the configured session. */
    private class RecordingSession(val real: CameraCaptureSession) : CameraCaptureSession() {
        /**
         * Volatile because the request is written by whichever thread submits it while the test
         * thread reads it in idleUntil.
         */
        @Volatile var repeating: CaptureRequest? = null
        @Volatile var results: CaptureCallback? = null
        /**
         * Keeps the callback as well, so a test can feed results to the controller by hand;
         * nothing is forwarded to the configured session.
         */
        override fun setRepeatingRequest(r: CaptureRequest, c: CaptureCallback?, h: Handler?): Int { results = c; repeating = r; return 1 }
        /**
         * Only getDevice and close reach the configured session; every other call is absorbed, so
         * no capture actually runs.
         */
        override fun getDevice(): CameraDevice = real.device
        override fun prepare(surface: Surface) {}
        override fun prepare(maxCount: Int, surface: Surface) {}
        override fun tearDown(surface: Surface) {}
        override fun finalizeOutputConfigurations(o: MutableList<OutputConfiguration>?) {}
        override fun capture(r: CaptureRequest, c: CaptureCallback?, h: Handler?): Int = 0
        override fun captureBurst(r: MutableList<CaptureRequest>, c: CaptureCallback?, h: Handler?): Int = 0
        override fun setRepeatingBurst(r: MutableList<CaptureRequest>, c: CaptureCallback?, h: Handler?): Int = 0
        override fun stopRepeating() {}
        override fun abortCaptures() {}
        override fun isReprocessable(): Boolean = false
        override fun getInputSurface(): Surface? = null
        override fun close() = real.close()
    }

    /**
     * Baseline characteristics: facing, AE modes 0 and 1, the backward-compatible capability, a
     * 6.4×4.8 mm sensor, a single focal length and the AE fps ranges. The block runs last, so it
     * can replace any of them, as manualCamera does with the capabilities and the lens test does
     * with the AE modes.
     */
    private fun camera(facing: Int, focalMm: Float, block: ShadowCameraCharacteristics.() -> Unit = {}): CameraCharacteristics {
        val c = ShadowCameraCharacteristics.newCameraCharacteristics()
        val s = Shadow.extract<ShadowCameraCharacteristics>(c)
        s.set(CameraCharacteristics.LENS_FACING, facing)
        s.set(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES, intArrayOf(0, 1))
        s.set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES, intArrayOf(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE))
        s.set(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE, SizeF(6.4f, 4.8f))
        s.set(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS, floatArrayOf(focalMm))
        // Only [24,24] and [30,30] are fixed rates; [15,30] still sets the minimum of 15 that
        // rangesFollowTheCharacteristics expects.
        s.set(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES, arrayOf(Range(15, 30), Range(24, 24), Range(30, 30)))
        s.block()
        return c
    }

    /**
     * Adds the manual-sensor capability and the limits the first test pushes past: exposure 1 ns
     * to 100 ms, ISO 100 to 1600, minimum focus distance 10, digital zoom up to 4, both
     * stabilisation kinds and a flash.
     */
    private fun manualCamera() = camera(CameraCharacteristics.LENS_FACING_BACK, 4f) {
        set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES, intArrayOf(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_MANUAL_SENSOR))
        set(CameraCharacteristics.SENSOR_INFO_EXPOSURE_TIME_RANGE, Range(1L, 100_000_000L))
        set(CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE, Range(100, 1600))
        set(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE, 10f)
        set(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, 4f)
        set(CameraCharacteristics.CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES, intArrayOf(0, 1))
        set(CameraCharacteristics.LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION, intArrayOf(0, 1))
        set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true)
    }

    @Before
    fun grantCamera() {
        // Granted before each test, since every open goes through the camera manager.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
    }

    /** Waits for work on the camera thread and the default dispatcher while the main looper runs. */
    private fun idleUntil(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    /**
     * Both callback slots get a Screen over the same handler, and activityRef links the handler
     * back to this controller. openCamera runs off the test thread, so the test thread stays free
     * to pump the main looper in idleUntil.
     */
    private fun open(handler: CameraController2, frameMode: FrameMode = FrameMode.values()[0]): CameraController {
        val controller = CameraController(manager, Screen(handler), Screen(handler), Handler(Looper.getMainLooper()))
        handler.activityRef = WeakReference(controller)
        var opened = false
        @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
        GlobalScope.launch(Dispatchers.IO) { handler.openCamera(frameMode) { _, _ -> opened = true } }
        // Both flags are required: the lambda shows that openCamera finished, and
        // controller.opened shows that the device itself reported open.
        idleUntil("open") { opened && controller.opened }
        return controller
    }

    /** The preview surface is handed over once the processor is ready: the session is then made and the request set. */
    private fun streaming(handler: CameraController2, controller: CameraController): RecordingSession {
        // The surface is built over a SurfaceTexture; surfaceRef is only a weak reference, and the
        // local keeps the surface reachable while the session is set up.
        val surface = Surface(SurfaceTexture(1))
        handler.surfaceRef = WeakReference(surface)
        // Completing surfaces is what lets the controller go on to create the session.
        controller.surfaces.complete(listOf(surface))
        idleUntil("session") { controller.session != null }
        val session = RecordingSession(controller.session!!)
        // The swap happens after the session exists; the wait that follows only ends if the
        // controller submits its request through its session field after this point.
        controller.session = session
        idleUntil("request") { session.repeating != null }
        return session
    }

    @Test
    fun openConfigureRequestAndCloseRunAgainstTheStandInCamera() {
        shadowOf(manager).addCamera("0", manualCamera())
        // The fps and stabilisation settings are saved before open so the first request is built
        // from them.
        b_2.processorSettings.edit().putInt("fps", 24).putInt("KEY_STAB", StabilizationMode.BOTH.ordinal).commit()
        val handler = CameraController2(Handler(Looper.getMainLooper()))
        // Manual exposure and focus on, with values past the camera's limits; zoom half way.
        handler.isReady = true
        // 5000 is above the camera's top ISO of 1600, and the request below is expected to carry
        // 1600.
        handler.iso = 5000
        handler.zoomState.value = 0.5f
        handler.isActive = true
        handler.frameRate = 1
        handler.exposure = 25f
        // Together with zoomState 0.5, this should yield a zoom ratio of 1.6.
        handler.zoomStart = 100f
        val controller = open(handler)
        assertEquals("0", controller.cameraId)
        val session = streaming(handler, controller)

        val request = session.repeating!!
        // The saved fps of 24 selects the fixed [24,24] range rather than [15,30].
        assertEquals(Range(24, 24), request.get(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE))
        assertEquals(CaptureRequest.CONTROL_AE_MODE_OFF, request.get(CaptureRequest.CONTROL_AE_MODE))
        // Half a frame at 24 fps: 1e9 / 24 / 2 ≈ 20,833,333 ns, checked to within 1 ns.
        assertEquals(1e9 / 24 / 2, request.get(CaptureRequest.SENSOR_EXPOSURE_TIME)!!.toDouble(), 1.0)
        assertEquals(1600, request.get(CaptureRequest.SENSOR_SENSITIVITY))
        assertEquals(CaptureRequest.CONTROL_AF_MODE_OFF, request.get(CaptureRequest.CONTROL_AF_MODE))
        // 10 is the camera's minimum focus distance, the value the manual focus is expected at.
        assertEquals(10f, request.get(CaptureRequest.LENS_FOCUS_DISTANCE)!!, 0f)
        assertEquals(1.6f, request.get(CaptureRequest.CONTROL_ZOOM_RATIO)!!, 0.001f)
        assertEquals(CaptureRequest.FLASH_MODE_OFF, request.get(CaptureRequest.FLASH_MODE))
        // Both stabilisation keys are on because KEY_STAB was saved as BOTH.
        assertEquals(1, request.get(CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE))
        assertEquals(1, request.get(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE))
        assertTrue((controller.helper as Screen).storageChecked)

        // Close: the device closes on the camera thread, then the callback runs and the thread stops.
        var closed = false
        // The callback only runs after the device has closed; the wait also needs the camera
        // thread cleared.
        controller.requestCapture { closed = true }
        idleUntil("close") { closed && controller.thread == null }
        assertNull(controller.cameraDevice)
    }

    // The rate the camera reports in its capture results is the saved fps.
    @Test
    fun theFpsPreferenceFollowsTheCaptureResults() {
        shadowOf(manager).addCamera("0", manualCamera())
        b_2.processorSettings.edit().putInt("fps", 24).commit()
        val handler = CameraController2(Handler(Looper.getMainLooper()))
        val session = streaming(handler, open(handler))
        val results = session.results!!
        // The callback keeps the upper bound of the reported range: 30 both reaches fpsValue and
        // replaces the saved fps.
        results.onCaptureCompleted(session, session.repeating!!, TotalCaptureResultBuilder.newBuilder()
            .set(CaptureResult.CONTROL_AE_TARGET_FPS_RANGE, Range(30, 30)).build())
        assertEquals(30, handler.fpsValue.bits.get())
        assertEquals(30, b_2.processorSettings.getInt("fps", -1))
        // A result without a rate (an upper bound of 0) falls back to the chosen limit.
        results.onCaptureCompleted(session, session.repeating!!, TotalCaptureResultBuilder.newBuilder()
            .set(CaptureResult.CONTROL_AE_TARGET_FPS_RANGE, Range(0, 0)).build())
        // 24 is the fps saved before opening, not the 30 written by the previous result.
        assertEquals(24, b_2.processorSettings.getInt("fps", -1))
    }

    @Test
    fun aCloseBeforeTheSessionIsConfiguredIsIgnored() {
        shadowOf(manager).addCamera("0", manualCamera())
        val controller = open(CameraController2(Handler(Looper.getMainLooper())))
        // No session exists here, because streaming() was never called.
        controller.requestCapture { }
        assertFalse(controller.closing)
    }

    @Test
    fun lensesAreGroupedByFieldOfViewAndSwitchingOpensTheChosenGroup() {
        val m = shadowOf(manager)
        // Field of view is 2·atan(sensor width / (2·focal)): 6.4 / 8 = 0.8 gives about 1.35 rad.
        m.addCamera("0", camera(CameraCharacteristics.LENS_FACING_BACK, 4f))       // 2·atan(0.8) ≈ 1.35: wide
        m.addCamera("1", camera(CameraCharacteristics.LENS_FACING_FRONT, 3f))
        // 6.4 / 8.4 ≈ 0.76 gives about 1.30 rad, which is still wide, so this id joins the group
        // led by "0".
        m.addCamera("2", camera(CameraCharacteristics.LENS_FACING_BACK, 4.2f))     // wide too: a fallback id
        m.addCamera("3", camera(CameraCharacteristics.LENS_FACING_BACK, 1.6f))     // ≈ 2.21: ultra-wide
        // With AE modes null, the camera is skipped, whatever its field of view.
        m.addCamera("4", camera(CameraCharacteristics.LENS_FACING_BACK, 12f) {     // no AE modes: skipped
            set(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES, null)
        })
        val handler = CameraController2(Handler(Looper.getMainLooper()))
        open(handler)
        val lenses = handler.availabilityCallback
        // The groups come out in the order of their first ids: 0, 1, 3.
        assertEquals(listOf(LensType.WIDE, LensType.SELFIE, LensType.ULTRA_WIDE), lenses.map { it.type })
        assertEquals(setOf("2"), lenses[0].fallbackCameraIDs)
        assertEquals("wide", handler.lensName.value)
        assertTrue(handler.canSwitch.value)

        // Each open() builds a new controller, which opens the camera of the lens set here.
        handler.currentLens = lenses[2]
        assertEquals("3", open(handler).cameraId)
        assertEquals("ultrawide", handler.lensName.value)

        // The selfie camera offers no switching and keeps the back lens label.
        handler.currentLens = lenses[1]
        assertEquals("1", open(handler).cameraId)
        assertFalse(handler.canSwitch.value)
        assertEquals("ultrawide", handler.lensName.value)
    }

    @Test
    fun aFailedCameraFallsBackToItsNextIdOnce() {
        shadowOf(manager).addCamera("0", manualCamera())
        shadowOf(manager).addCamera("2", manualCamera())
        val controller = open(CameraController2(Handler(Looper.getMainLooper())))
        // The device is closed behind the controller's back; the wait covers the controller
        // clearing cameraDevice in response.
        controller.cameraDevice!!.close()
        idleUntil("closed") { controller.cameraDevice == null }
        // The fallback set is added by hand, because this camera shares no group with the other
        // one.
        controller.cameraInfo = controller.cameraInfo!!.copy(fallbackCameraIDs = linkedSetOf("2"))
        CameraShutdownTask(controller, 1).run()
        idleUntil("fallback") { controller.cameraId == "2" }
        // Once used, the fallback set is emptied, so a second failure has no id left to try.
        assertTrue(controller.cameraInfo!!.fallbackCameraIDs.isEmpty())
    }

    @Test
    fun stabilisationCyclesThroughTheCameraModesAndIsSaved() {
        val handler = CameraController2(Handler(Looper.getMainLooper()))
        // Both video and optical stabilisation are offered, so every StabilizationMode value is
        // available.
        handler.stabilizationModes.value = CameraController2.getAvailableStabilizationModes(handler, manualCamera())
        assertEquals(StabilizationMode.values().toList(), handler.stabilizationModes.value)
        // The test sets selectedStabilization before each cycle, and each step is taken from that
        // value.
        handler.selectedStabilization.value = StabilizationMode.OPTICAL
        handler.cycleStabilizationMode()
        assertEquals(StabilizationMode.BOTH, handler.stabilizationMode)
        // The new mode is saved as its ordinal under KEY_STAB.
        assertEquals(StabilizationMode.BOTH.ordinal, b_2.processorSettings.getInt("KEY_STAB", -1))
        handler.selectedStabilization.value = StabilizationMode.BOTH
        handler.cycleStabilizationMode()
        // From BOTH, the cycle wraps around to OFF.
        assertEquals(StabilizationMode.OFF, handler.stabilizationMode)
    }

    @Test
    fun rangesFollowTheCharacteristics() {
        val handler = CameraController2(Handler(Looper.getMainLooper()))
        val c = manualCamera()
        // The reference is weak; the local c keeps the characteristics alive for the whole test.
        handler.characteristicsRef = WeakReference(c)
        // Only fixed rates are offered; a 1 ns exposure floor becomes 10 µs.
        assertEquals(listOf(24, 30), handler.getAvailableFpsList())
        // The 1 ns floor is raised to 10,000 ns, and the 100 ms ceiling is kept.
        assertEquals(Range(10000L, 100_000_000L), handler.getExposureTimeRange())
        assertEquals(15, handler.getMinFps())
        assertEquals(30, handler.getMaxFps())
        assertTrue(handler.supportsManualExposure() && handler.supportsManualFocus())
        // Crop-region zoom (before API 30): half way to 4x is 1.6x, centred on the active array.
        Shadow.extract<ShadowCameraCharacteristics>(c).set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, android.graphics.Rect(0, 0, 4000, 3000))
        // 4000 / 1.6 = 2500 and 3000 / 1.6 = 1875, so the centred crop is 750..3250 by
        // 562.5..2437.5, rounded to 562..2438.
        assertEquals(android.graphics.Rect(750, 562, 3250, 2438), CameraController2.computeCropRegion(handler, 100f, c))
        assertEquals(1.6f, handler.zoomState.value, 0.001f)
    }
}
