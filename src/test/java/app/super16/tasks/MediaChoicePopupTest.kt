/*
 * These tests check the media-choice popup in two ways. The first shows it on a plain activity,
 * where choose() clicks one of its buttons, checks that the popup closes and returns what its
 * callback received. The second starts from the camera screen. It opens the popup through the
 * gallery button for each choice in turn and checks the picker intent that the choice starts. It
 * then runs the picker on the last intent (the video one), picks a file written to DCIM, passes
 * the picker's result back to the camera and checks that the editor is started as a video.
 */
package app.super16.tasks

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.OpenScreens
import app.video.frames.CaptureMode
import com.pelnemex.super16.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import android.support.v4.media.session.b_2
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import app.HostCamera
import app.strings.StringTable
import com.pelnemex.super16.ui.Super16CameraActivity
import com.pelnemex.super16.ui.gridButton
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import us.koller.cameraroll.IntentReceiver
import android.os.Environment
import com.pelnemex.super16.ui.Super16EditorActivity
import java.io.File

/** The media-choice popup (EditorPopup2): each of its two choices hands its kind on and closes it; from the camera it starts the picker. */
@RunWith(RobolectricTestRunner::class)
class MediaChoicePopupTest {
    @get:Rule val screens = OpenScreens()

    /**
     * Built once per test instance and driven through setup() to resumed, so the popup has a live
     * window to attach to.
     */
    private val activity = screens.open(Robolectric.buildActivity(AppCompatActivity::class.java)).setup().get()

    private fun choose(button: Int): Any? {
        var chosen: Any? = null
        // The callback only records the mode, so the value returned shows exactly what the clicked
        // button handed on.
        val popup = EditorPopup2(activity, true) { mode -> chosen = mode }
        popup.showPopupWindow()
        ShadowLooper.idleMainLooper()
        assertTrue(popup.isShowing)
        popup.findViewById<TextView>(button).performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(popup.isShowing)
        return chosen
    }

    @Test
    fun photoChoiceAsksForAnImage() {
        assertEquals(CaptureMode.IMAGE, choose(R.id.clm_image))
    }

    @Test
    fun videoChoiceAsksForAVideo() {
        assertEquals(CaptureMode.VIDEO, choose(R.id.clm_video))
    }

    /** The view [id] in [view]'s tree (searched child by child: findViewById on a popup's window answers null). */
    private fun find(view: View, id: Int): View? = if (view.id == id) view else
        (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it), id) } }

    // Opening a photo or video from the camera screen: its gallery-choice button opens the popup, and each choice starts the
    // picker for its kind (the MIME types are vault strings) under the screen's open-media request. A video
    // picked there opens the editor on it as a video.
    @Test
    fun cameraScreenStartsThePickerForTheChosenKind() {
        // commit() writes synchronously, so both first-run keys are false before the camera screen
        // reads them.
        b_2.processorSettings.edit().putBoolean("firstrun", false).putBoolean("firstrun 3.0.5", false).commit()
        HostCamera.serve(RuntimeEnvironment.getApplication())
        val controller = screens.open(Robolectric.buildActivity(Super16CameraActivity::class.java)).setup()
        val camera = controller.get()
        ShadowLooper.idleMainLooper()
        // Pops every activity the screen started while opening, so the
        // nextStartedActivityForResult read below sees only the picker.
        while (shadowOf(camera).nextStartedActivity != null) { }
        // Declared outside the loop: after it ends, this holds the video choice's intent, which
        // the picker is built from.
        var started: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
        for ((button, type) in listOf(R.id.clm_image to -140707569343021L, R.id.clm_video to -140741929081389L)) {
            // Snapshot of the open windows; the one new window after the click is the popup, and
            // single() fails if there is none or more than one.
            val before = WindowManagerGlobal.getInstance().windowViews.toList()
            camera.binding.gridButton.performClick()
            ShadowLooper.idleMainLooper()
            val popup = (WindowManagerGlobal.getInstance().windowViews - before.toSet()).single()
            find(popup, button)!!.performClick()
            ShadowLooper.idleMainLooper()
            started = shadowOf(camera).nextStartedActivityForResult
            assertEquals(IntentReceiver::class.java.name, started.intent.component!!.className)
            assertEquals(StringTable.decode(type, StringTable.table), started.intent.type)
            // Each choice must start the picker under the screen's open-media request code, so the
            // result can be routed back.
            assertEquals(Super16CameraActivity.REQUEST_OPEN_MEDIA, started.requestCode)
        }
        // A 16-byte file named clip.mp4 in DCIM, so that the picker lists an entry with that name.
        val clip = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "clip.mp4")
        clip.parentFile!!.mkdirs()
        clip.writeBytes(ByteArray(16))
        val picker = Robolectric.buildActivity(IntentReceiver::class.java, started!!.intent).setup()
        ShadowLooper.idleMainLooper()
        val list = picker.get().recyclerView
        // The list creates no child views until it is measured and laid out, so without this
        // childCount would stay 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        (0 until list.childCount).map { list.getChildAt(it) as TextView }.single { it.text == clip.name }.performClick()
        val answer = shadowOf(picker.get())
        // Hands the picker's result to the camera as if it had come back from the started
        // activity.
        shadowOf(camera).receiveResult(started.intent, answer.resultCode, answer.resultIntent)
        val editor = shadowOf(camera).nextStartedActivity
        assertEquals(Super16EditorActivity::class.java.name, editor.component!!.className)
        // The editor's intent carries CaptureMode.VIDEO under the decoded key, the kind chosen
        // last in the loop.
        assertEquals(CaptureMode.VIDEO, editor.getSerializableExtra(StringTable.decode(-128011646016045L, StringTable.table)))
        picker.pause().stop().destroy()
        controller.pause().stop().destroy()
    }
}
