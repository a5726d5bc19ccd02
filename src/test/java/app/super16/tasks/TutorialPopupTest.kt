package app.super16.tasks

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2
import com.pelnemex.super16.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** Job 37: an effect-info popup pages forward to its end and dismisses, running its show and hide blocks. */
@RunWith(RobolectricTestRunner::class)
class TutorialPopupTest {
    @Test
    @Suppress("UNCHECKED_CAST")
    fun tutorialPagesToItsEndAndDismissesWithItsCallbacks() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val calls = ArrayList<String>()
        val onShow = suspend { calls.add("show"); Unit } as (Any?) -> Any?
        val onHide = suspend { calls.add("hide"); Unit } as (Any?) -> Any?

        val popup = CameraPopup(activity, CameraEffect.GATE_WEAVE, onShow, onHide)
        popup.show()
        ShadowLooper.idleMainLooper()
        assertTrue(popup.isShowing)
        assertEquals(listOf("show"), calls)

        val pager = popup.findViewById<ViewPager2>(R.id.view_pager)
        val close = popup.findViewById<TextView>(R.id.close_button)
        assertEquals(2, pager.adapter!!.itemCount)
        close.performClick()
        assertEquals(1, pager.currentItem)
        close.performClick()
        ShadowLooper.idleMainLooper()

        assertFalse(popup.isShowing)
        assertEquals(listOf("show", "hide"), calls)
    }
}
