package app.resolution

import android.app.Activity
import android.app.AlertDialog
import android.support.v4.media.session.b_2
import app.OpenScreens
import com.pelnemex.super16.R
import com.pelnemex.super16.ui.Super16CameraActivity
import com.pelnemex.super16.ui.exposureButton
import androidx.preference.PreferenceManager
import com.pelnemex.super16.widget.MaterialChoicePreferenceManual
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import android.Manifest
import android.media.MediaCodecInfo.CodecCapabilities
import android.media.MediaCodecInfo.CodecProfileLevel
import android.media.MediaFormat
import android.util.Size
import android.view.View
import app.HostCamera
import app.ShadowIoAllocation
import app.camera.CameraController
import app.strings.StringTable
import app.super16.tasks.AppUtils
import com.pelnemex.super16.FrameMode
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodecList
import org.robolectric.util.ReflectionHelpers
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper

/** The settings popup of both screens and its choice rows. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowIoAllocation::class])
class ModeChoiceTest {
    @get:Rule val screens = OpenScreens()

    // A choice row (LUT mode) asks through its mode module and saves the picked value.
    @Test
    fun pickingAModeSavesItUnderTheRowsKey() {
        val activity = screens.open(Robolectric.buildActivity(Activity::class.java)).setup().get()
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

    /**
     * The host's encoder for the codec the screens ask for, limited to [width]x[height] and sizes in steps of
     * [alignment]. The screens ask for it by a vault MIME (PresetManager.getPreferredVideoCodec: H.264 while the host
     * has no HEVC encoder), a placeholder under this build. The host, like the framework, gives size limits only to a
     * "video/" type, so the capabilities are built for one and then listed under the type the code asks for.
     */
    private fun addEncoder(width: Int, height: Int, alignment: Int = 2) {
        val format = MediaFormat().apply {
            setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_VIDEO_AVC)
            // The host reads a lone width/height as the upper limit.
            setInteger(MediaFormat.KEY_WIDTH, width)
            setInteger(MediaFormat.KEY_HEIGHT, height)
            setString("alignment", "${alignment}x$alignment")
        }
        val level = CodecProfileLevel().apply { profile = CodecProfileLevel.AVCProfileHigh; level = CodecProfileLevel.AVCLevel52 }
        val caps = MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format).setIsEncoder(true)
            .setProfileLevels(arrayOf(level)).setColorFormats(intArrayOf(CodecCapabilities.COLOR_FormatSurface)).build()
        ReflectionHelpers.setField(caps, "mMime", StringTable.decode(-879557908372013L, StringTable.keys))
        ShadowMediaCodecList.reset()
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("host.encoder").setIsEncoder(true)
            .setCapabilities(caps).build())
        HostCamera.refreshCodecList()
    }

    private fun pick(row: MaterialChoicePreferenceManual, index: Int) {
        row.performClick()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).clickOnItem(index)
        ShadowLooper.idleMainLooper()
    }

    // The resolution from the camera screen: saved 1080 on an encoder of at most 1600x900 in steps of 16, the camera aims at
    // 1600x896; the settings button opens the popup, whose resolution row lists what the encoder allows (no 2160);
    // picking 720 saves prefResolution, and the camera's next size choice reads it (960x720 in 4:3).
    @Test
    fun choosing720pInTheCameraSettingsSavesTheResolution() {
        val app = RuntimeEnvironment.getApplication()
        val choices = listOf(2131952189, 2131952192, 2131952190).map(app::getString)
        b_2.processorSettings.edit().putBoolean("firstrun", false).putBoolean("firstrun 3.0.5", false)
            .putInt("frameMode", FrameMode.FILM_16X9.ordinal).putBoolean("KEY_CPU_HISTOGRAM_ENABLED", false).commit()
        b_2.default.edit().putString("prefResolution", choices[0]).commit()
        addEncoder(1600, 900, 16)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        HostCamera.addCameras(app)
        HostCamera.serve(app)
        val controller = screens.open(Robolectric.buildActivity(Super16CameraActivity::class.java)).setup()
        val activity = controller.get()
        val first = HostCamera.awaitSession(activity)
        assertEquals(Size(1600, 896), AppUtils.targetSize)

        activity.binding.exposureButton.performClick()
        ShadowLooper.idleMainLooper()
        val row = activity.popup!!.findViewById<MaterialChoicePreferenceManual>(R.id.pref_resolution)
        assertEquals(choices, row.manualEntries)
        pick(row, 1)
        assertEquals(choices[1], b_2.default.getString("prefResolution", null))

        activity.frameModeFlow.tryEmit(FrameMode.FILM_4X3)
        HostCamera.awaitSession(activity, after = first)
        assertEquals(Size(960, 720), AppUtils.targetSize)
        assertEquals(Size(960, 720), activity.processor!!.size)
        controller.pause().stop().destroy()
    }

    // The camera's UI-scale row: a pick is saved and scales the screen's panel at once, and again when the screen
    // resumes.
    @Test
    fun choosingAUiScaleInTheCameraSettingsScalesTheScreen() {
        b_2.processorSettings.edit().putBoolean("firstrun", false).putBoolean("firstrun 3.0.5", false).commit()
        HostCamera.serve(RuntimeEnvironment.getApplication())
        val controller = Robolectric.buildActivity(Super16CameraActivity::class.java).setup()
        val activity = controller.get()
        try {
            activity.binding.exposureButton.performClick()
            ShadowLooper.idleMainLooper()
            val row = activity.popup!!.findViewById<MaterialChoicePreferenceManual>(R.id.pref_entry)
            assertEquals("Default - 1.0X", row.value)
            pick(row, 2)
            assertEquals("Large - 1.2X", b_2.default.getString("prefUIScale", null))
            val panel = activity.binding.motionMorph
            assertEquals(1.2f, panel.scale, 0f)
            activity.popup!!.dismiss(false)
            panel.scale = 1f
            controller.pause().resume()
            assertEquals(1.2f, panel.scale, 0f)
        } finally {
            controller.pause().stop().destroy()
            b_2.default.edit().remove("prefUIScale").commit()
        }
    }

    // The resolution from the editor screen: its settings button opens the popup; the large resolutions are listed only
    // when the smaller of the encoder's two limits reaches them; a pick is saved.
    @Test
    fun editorSettingsListTheResolutionsTheEncoderAllows() {
        val app = RuntimeEnvironment.getApplication()
        val controller = screens.editorOnAPicture()
        val editor = controller.get()
        val (r4320, r2160, r1080, r720, r480) = listOf(2131952193, 2131952191, 2131952189, 2131952192, 2131952190).map(app::getString)
        fun listed(width: Int, height: Int): Any? {
            editor.popup?.dismiss(false)
            addEncoder(width, height)
            editor.requireViewById<View>(R.id.call).performClick()
            ShadowLooper.idleMainLooper()
            assertTrue(editor.popup!!.isShowing)
            return editor.popup!!.findViewById<MaterialChoicePreferenceManual>(R.id.pref_resolution).manualEntries
        }
        assertEquals(listOf(r1080, r720, r480), listed(1920, 1080))
        assertEquals(listOf(r1080, r720, r480), listed(3840, 1080))
        assertEquals(listOf(r2160, r1080, r720, r480), listed(3840, 2160))
        assertEquals(listOf(r4320, r2160, r1080, r720, r480), listed(7680, 4320))
        // The orientation-lock switch saves prefLockOrientation; the editor, locked, leaves full frame.
        editor.fullFrame = true
        editor.popup!!.findViewById<View>(R.id.pref_grain).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(b_2.default.getBoolean("prefLockOrientation", false))
        assertFalse(editor.fullFrame)
        pick(editor.popup!!.findViewById(R.id.pref_resolution), 4)
        assertEquals(r480, b_2.default.getString("prefResolution", null))
        controller.pause().stop().destroy()
    }
}
