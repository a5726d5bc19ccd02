package app.super16.tasks

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.video.frames.CaptureMode
import com.pelnemex.super16.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The media-choice popup (EditorPopup2): each of its two choices hands its kind on and closes it. */
@RunWith(RobolectricTestRunner::class)
class MediaChoicePopupTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    private fun choose(button: Int): Any? {
        var chosen: Any? = null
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
}
