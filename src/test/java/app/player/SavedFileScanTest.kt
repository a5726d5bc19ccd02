package app.player

import android.net.Uri
import android.os.Environment
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import app.OpenScreens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaScannerConnection
import java.io.File

/** A saved file is handed to the media scanner, and its completion reaches the caller. */
@RunWith(RobolectricTestRunner::class)
class SavedFileScanTest {
    @get:Rule val screens = OpenScreens()

    @Test
    fun savedFileIsScannedAndTheCallbackGetsItAfterTheScan() {
        val activity = screens.open(Robolectric.buildActivity(AppCompatActivity::class.java)).setup().get()
        val file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "clip.mp4")
        val received = ArrayList<Any?>()
        notifySaved(file, activity) { received.add(it) }
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(file.absolutePath))
        // Nothing is reported before the scanner answers.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(received.isEmpty())

        // The scanner answers on its own thread; the file then reaches the callback on the main thread.
        MediaScanListener(activity, { received.add(it) }, file).onScanCompleted(file.absolutePath, Uri.parse("content://media/external/video/media/1"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf<Any?>(file), received)
    }
}
