/*
 * Exercises CameraPopup twice: alone over a plain activity, and when the camera screen opens it
 * from an effect's info button. In both cases each close_button click pages the ViewPager2
 * forward, and a click on the last page dismisses the popup. The first test records the order in
 * which the suspend show and hide blocks run. The second checks that the camera controller and
 * device are released while the popup shows and that a camera session opens again after it closes.
 */
package app.super16.tasks

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2
import app.OpenScreens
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
import android.Manifest
import android.support.v4.media.session.b_2
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import app.HostCamera
import app.ShadowIoAllocation
import app.camera.CameraController
import com.pelnemex.super16.ui.Super16CameraActivity
import com.pelnemex.super16.ui.effectsGroup
import org.junit.Assert.assertNull
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** An effect-info popup pages forward to its end and dismisses, running its show and hide blocks. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowIoAllocation::class])
class TutorialPopupTest {
    @get:Rule val screens = OpenScreens()

    @Test
    @Suppress("UNCHECKED_CAST")
    fun tutorialPagesToItsEndAndDismissesWithItsCallbacks() {
        val activity = screens.open(Robolectric.buildActivity(AppCompatActivity::class.java)).setup().get()
        val calls = ArrayList<String>()
        // The cast works because a parameterless suspend lambda is, at runtime, a function of one
        // argument, its continuation.
        val onShow = suspend { calls.add("show"); Unit } as (Any?) -> Any?
        val onHide = suspend { calls.add("hide"); Unit } as (Any?) -> Any?

        val popup = CameraPopup(activity, CameraEffect.GATE_WEAVE, onShow, onHide)
        // Idling the main looper after show lets the show block run before the calls list is
        // checked.
        popup.show()
        ShadowLooper.idleMainLooper()
        assertTrue(popup.isShowing)
        assertEquals(listOf("show"), calls)

        val pager = popup.findViewById<ViewPager2>(R.id.view_pager)
        val close = popup.findViewById<TextView>(R.id.close_button)
        // The GATE_WEAVE tutorial has two pages, so one click reaches the last page and the next
        // one dismisses the popup.
        assertEquals(2, pager.adapter!!.itemCount)
        close.performClick()
        assertEquals(1, pager.currentItem)
        close.performClick()
        ShadowLooper.idleMainLooper()

        assertFalse(popup.isShowing)
        assertEquals(listOf("show", "hide"), calls)
    }

    // From the camera screen: a slider group's info button shows its effect's tutorial, the camera is
    // released while it shows; paged to its end it dismisses and the camera opens again.
    @Test
    fun cameraTutorialReleasesTheCameraUntilItIsPagedThrough() {
        val app = RuntimeEnvironment.getApplication()
        // These values are committed before the activity is built so that its start-up reads them.
        b_2.processorSettings.edit().putBoolean("firstrun", false).putBoolean("firstrun 3.0.5", false)
            .putBoolean("KEY_CPU_HISTOGRAM_ENABLED", false).commit()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        HostCamera.addCameras(app)
        HostCamera.serve(app)
        val controller = screens.open(Robolectric.buildActivity(Super16CameraActivity::class.java)).setup()
        val activity = controller.get()
        // first is the session opened at start-up; it is kept so the test can check that its
        // device is dropped and that a later session follows it.
        val first = HostCamera.awaitSession(activity)

        val group = activity.binding.effectsGroup
        // Window views are recorded before the click so the popup's window is the single new one
        // afterwards; single() fails if the click opened no window or several.
        val before = WindowManagerGlobal.getInstance().windowViews.toList()
        (0 until group.childCount).map(group::getChildAt).first { it is TextView && it.text == "More info" }.performClick()
        ShadowLooper.idleMainLooper()
        val popup = (WindowManagerGlobal.getInstance().windowViews - before.toSet()).single()
        // While the tutorial shows, the activity holds no camera controller and the first
        // session's device is null.
        assertNull(activity.cameraController)
        assertNull(first.cameraDevice)

        val close = find(popup, R.id.close_button) as TextView
        val pager = find(popup, R.id.view_pager) as ViewPager2
        // Clicks until the pager is on its last page, however many pages the effect has; the extra
        // click after the loop dismisses the popup.
        while (pager.currentItem < pager.adapter!!.itemCount - 1) close.performClick()
        close.performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(popup.isAttachedToWindow)
        // Passing after = first makes the wait refer to a session following the start-up one,
        // which is how the camera's reopening is checked.
        HostCamera.awaitSession(activity, after = first)
        controller.pause().stop().destroy()
    }

    /** The view [id] in [view]'s tree (searched child by child: findViewById on a popup's window answers null). */
    private fun find(view: View, id: Int): View? = if (view.id == id) view else
        (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it), id) } }
}
