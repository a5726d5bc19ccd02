/*
 * Opens a plain AppCompatActivity through the OpenScreens rule, gives CameraController2
 * characteristics with four AE fps ranges, and shows CapturePreviewPopup over them. The rows are
 * read as TextViews from the popup's RecyclerView; clicking one sets the handler's fpsLimit and
 * dismisses the popup. Last, a new item list is assigned to the adapter directly.
 */
package app.camera

import android.hardware.camera2.CameraCharacteristics
import android.os.Handler
import android.os.Looper
import android.util.Range
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.OpenScreens
import java.lang.ref.WeakReference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowLooper

/** The frame-rate popup lists the camera's fixed rates; a pick becomes the camera's fps. */
@RunWith(RobolectricTestRunner::class)
class FpsListTest {
    @get:Rule val screens = OpenScreens()

    @Test
    fun pickingARateSetsTheCameraFpsAndClosesTheList() {
        val activity = screens.open(Robolectric.buildActivity(AppCompatActivity::class.java)).setup().get()
        // Only the fps ranges are set; the popup needs nothing else from these characteristics.
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        Shadow.extract<ShadowCameraCharacteristics>(characteristics).set(
            CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES,
            arrayOf(Range(15, 30), Range(24, 24), Range(30, 30), Range(60, 60)),
        )
        val handler = CameraController2(Handler(Looper.getMainLooper()))
        handler.characteristicsRef = WeakReference(characteristics)
        val popup = CapturePreviewPopup(activity, false, handler)
        popup.showPopupWindow()
        // Idling lets the popup show and the list bind its rows before they are read.
        ShadowLooper.idleMainLooper()
        assertTrue(popup.isShowing)
        val list = popup.contentView as RecyclerView
        // Only fixed ranges are offered ([15,30] is not).
        val rows = (0 until list.childCount).map { list.getChildAt(it) as TextView }
        assertEquals(listOf("24fps", "30fps", "60fps"), rows.map { it.text.toString() })
        // rows[1] is the "30fps" row.
        rows[1].performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(30, handler.fpsLimit.bits.get())
        assertFalse(popup.isShowing)
        // A later list diffs into the adapter: the removed rate is gone, the new one inserted.
        popup.adapter.items = listOf(24, 25)
        // The count changes as soon as items is assigned, without idling the looper: 30 and 60
        // drop out and 25 comes in.
        assertEquals(2, popup.adapter.itemCount)
    }
}
