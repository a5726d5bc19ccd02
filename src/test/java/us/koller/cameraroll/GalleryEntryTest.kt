package us.koller.cameraroll

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.media.Settings
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import us.koller.cameraroll.ui.AlbumActivity

/**
 * Job 17: the gallery the screens start (declared in the manifest) opens on the folder path they put in
 * the intent, its folder scan lists the captures newest first, and a column-count change re-lays the grid.
 */
@RunWith(RobolectricTestRunner::class)
class GalleryEntryTest {
    @Test
    fun galleryOpensOnTheOutputFolderAndListsItsCaptures() {
        Settings.instance = null
        val context = RuntimeEnvironment.getApplication()
        val folder = File(context.getExternalFilesDir(null), "Super16").apply { mkdirs() }
        listOf("clip.mp4", "a.jpg", "b.jpg", "notes.txt").forEachIndexed { i, name ->
            File(folder, name).apply { writeBytes(ByteArray(8)); setLastModified(1_000_000L * (i + 1)) }
        }
        // As the camera's gallery button builds it: the album activity, the folder path as an extra.
        val intent = Intent(context, AlbumActivity::class.java)
            .putExtra("vnzz", folder.path).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        val controller = Robolectric.buildActivity(AlbumActivity::class.java, intent).setup()
        val list = controller.get().recyclerView
        val rows = { lay(list); (0 until 3).map { list.findViewHolderForAdapterPosition(it)!!.itemView } }

        assertEquals("Super16", controller.get().title)
        assertEquals(3, list.adapter!!.itemCount)
        assertEquals(listOf("b.jpg", "a.jpg", "clip.mp4"), rows().map { (it as TextView).text.toString() })
        // The default column count (3) puts the three in one row.
        assertEquals(1, rows().map { it.top }.distinct().size)

        // The column-count dialog saves its count into Settings; back on the album the grid re-lays.
        Settings.load(context).columnCount = 1
        controller.pause().resume()
        assertEquals(3, rows().map { it.top }.distinct().size)
    }

    private fun lay(list: RecyclerView) {
        list.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)
        )
        list.layout(0, 0, 1080, 1920)
    }
}
