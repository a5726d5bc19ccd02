/*
 * Builds a gallery on a folder with two images and one video, then opens ColumnCountDialog for a
 * ColumnCountPreference on a separate host activity. Clicks on the dialog's less and more buttons
 * step the shown count, and the positive button saves it. The test then checks the stored setting,
 * the preference summary and, after a pause and resume, the gallery grid's span count.
 */
package app.dialogs

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import app.OpenScreens
import app.media.Settings
import com.pelnemex.super16.R
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import us.koller.cameraroll.preferences.ColumnCountPreference
import us.koller.cameraroll.ui.AlbumActivity

/**
 * The gallery's column-count dialog steps the count (never below 1), Save stores it, and the
 * gallery re-lays its grid with it.
 */
@RunWith(RobolectricTestRunner::class)
class ColumnCountDialogTest {
    @get:Rule val screens = OpenScreens()

    @Test
    fun steppedCountIsSavedAndTheGalleryRelaysWithIt() {
        // Clearing the cached instance makes Settings.load read stored values rather than state
        // left by another test.
        Settings.instance = null
        val context = RuntimeEnvironment.getApplication()
        val folder = File(context.getExternalFilesDir(null), "Super16").apply { mkdirs() }
        // Eight zero bytes per file are enough for the gallery to list them.
        listOf("a.jpg", "b.jpg", "clip.mp4").forEach { File(folder, it).writeBytes(ByteArray(8)) }
        val gallery = screens.open(Robolectric.buildActivity(
            AlbumActivity::class.java, Intent(context, AlbumActivity::class.java).putExtra("vnzz", folder.path)
        )).setup()

        val host = screens.open(Robolectric.buildActivity(FragmentActivity::class.java)).setup().get()
        val preference = ColumnCountPreference(host)
        val dialog = ColumnCountDialog().apply { this.preference = preference }
        dialog.show(host.supportFragmentManager, "columns")
        // Idling lets the dialog fragment create and show its AlertDialog.
        shadowOf(Looper.getMainLooper()).idle()
        val alert = dialog.dialog as AlertDialog
        val less = alert.requireViewById<android.view.View>(R.id.dialog_column_count_less_button)
        val more = alert.requireViewById<android.view.View>(R.id.dialog_column_count_more_button)
        // An unset count starts at 4.
        repeat(4) { less.performClick() }
        assertEquals("1", alert.requireViewById<TextView>(R.id.dialog_column_count_textView).text.toString())
        more.performClick()
        // The positive button is Save, so the count of 2 is stored.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(2, Settings.load(host).columnCount)
        assertEquals("2", preference.summary.toString())
        // Pausing and resuming the gallery makes it re-read the setting and apply it to its grid.
        gallery.pause().resume()
        assertEquals(2, (gallery.get().recyclerView.layoutManager as GridLayoutManager).spanCount)
    }
}
