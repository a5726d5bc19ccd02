package app.player

import android.graphics.Bitmap
import android.graphics.Matrix
import android.media.MediaScannerConnection
import app.functions.UnaryFunction
import android.os.Environment
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import state.SessionHolder
import strings.StringCipher
import androidx.appcompat.app.AppCompatActivity

/**
 * Waits in 50 ms steps while a session is still held and the scope is active, then
 * writes [bitmap] as a 100-quality JPEG into a folder under the public DCIM directory,
 * rotated by 90 degrees when [firstVerticalPass] is set, and hands the file to the
 * main thread.
 */
suspend fun CoroutineScope.saveBitmap(
    firstVerticalPass: Boolean,
    bitmap: Bitmap,
    onSaved: AppCompatActivity,
    onError: (Any?) -> Unit,
) {
    // The wait ends once no session is held or the scope is cancelled, and the save goes ahead in
    // both cases.
    while (SessionHolder.instance != null && isActive) {
        delay(50)
    }
    val timeReadable = SimpleDateFormat(StringCipher.decode(-208576642554413L, StringCipher.table), Locale.US).format(Date())
    val imagePath = File(
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
        StringCipher.decode(-208353304255021L, StringCipher.table)
    )
    if (!imagePath.exists()) {
        imagePath.mkdirs()
    }
    // The path is a decoded prefix, the formatted time and a decoded suffix, joined inside the
    // DCIM subfolder.
    val mediaPath = "${imagePath.path}${File.separator}${StringCipher.decode(-208645362031149L, StringCipher.table)}" +
        "$timeReadable${StringCipher.decode(-208666836867629L, StringCipher.table)}"
    val diskFile = File(mediaPath)
    FileOutputStream(diskFile).use { fileOutputStream ->
        val processedBitmap = if (firstVerticalPass) {
            val matrix = Matrix()
            matrix.postRotate(90F)
            // A 90-degree turn swaps the sides, so a 640x480 source comes out as 480x640.
            Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        } else {
            bitmap
        }
        processedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)
    }

    // The result goes to the listener only after the stream is closed, on the main thread.
    withContext(Dispatchers.Main) {
        notifySaved(diskFile, onSaved, onError)
    }
}

/**
 * Registers the saved still with the media scanner; once scanned, the file goes to [callback] in
 * the owner's lifecycle scope.
 */
fun notifySaved(file: File, owner: AppCompatActivity, callback: (Any?) -> Unit) {
    MediaScannerConnection.scanFile(owner, arrayOf(file.absolutePath), null,
        MediaScanListener(owner, UnaryFunction<Any?, Any?> { callback(it) }, file))
}

/** The saver as the coroutine block its callers launch: runs [saveBitmap]. */
class BitmapSaver(
    private val firstVerticalPass: Boolean,
    private val bitmap: Bitmap,
    private val onSaved: AppCompatActivity,
    private val callback: (Any?) -> Any?,
    private val completion: Any? = null,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = scope.saveBitmap(firstVerticalPass, bitmap, onSaved) { callback(it) }
}
