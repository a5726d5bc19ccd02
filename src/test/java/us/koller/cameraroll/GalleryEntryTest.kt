package us.koller.cameraroll

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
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
 * the intent and lists its captures, newest first.
 */
@RunWith(RobolectricTestRunner::class)
class GalleryEntryTest {
    @Test
    fun galleryOpensOnTheOutputFolderAndListsItsCaptures() {
        val context = RuntimeEnvironment.getApplication()
        val folder = File(context.getExternalFilesDir(null), "Super16").apply { mkdirs() }
        listOf("clip.mp4", "a.jpg", "b.jpg").forEachIndexed { i, name ->
            File(folder, name).apply { writeBytes(ByteArray(8)); setLastModified(1_000_000L * (i + 1)) }
        }
        // As the camera's gallery button builds it: the album activity, the folder path as an extra.
        val intent = Intent(context, AlbumActivity::class.java)
            .putExtra("vnzz", folder.path).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        val album = Robolectric.buildActivity(AlbumActivity::class.java, intent).setup().get()
        val list = album.recyclerView
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)

        assertEquals("Super16", album.title)
        assertEquals(3, list.adapter!!.itemCount)
        val names = (0 until 3).map { i ->
            val holder = list.adapter!!.createViewHolder(list, 0)
            @Suppress("UNCHECKED_CAST")
            (list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).bindViewHolder(holder, i)
            (holder.itemView as android.widget.TextView).text.toString()
        }
        assertEquals(listOf("b.jpg", "a.jpg", "clip.mp4"), names)
    }
}
