/*
 * Stores filter previews on disk and in memory and builds their padded tiles. BindPreviewAction
 * checks bitmapCache first, then the file with the same key, and otherwise rebuilds through
 * withDefaultPadding and stores the result with saveBitmap. getOrPut draws a tile the same way but
 * touches neither store.
 */
package app.filter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.support.v4.media.session.dpToPxInt
import app.scheduling.AppContextHolder
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object FilterPreviews {

    fun getPreviewDirectory(): File {
        val appContext: Context = AppContextHolder.appContext()
        // mkdir creates only this single level inside the app's files directory.
        val directory = File(appContext.getFilesDir(), "filterPreviews")
        if (!directory.exists()) {
            directory.mkdir()
        }
        return directory
    }

    @Throws(IOException::class)
    fun saveBitmap(bitmap: Bitmap, key: String) {
        val directory: File = getPreviewDirectory()
        // The key is used directly as the file name, so it must be a single valid path segment.
        val file = File(directory, key)

        if (file.exists()) {
            file.delete()
        }

        file.createNewFile()

        val fileOutputStream = FileOutputStream(file)
        // use closes the stream even if compress throws. JPEG at quality 95 keeps no alpha
        // channel.
        fileOutputStream.use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
    }

    // Copies the 64x64 tile at (2048, 0) into a bitmap with the given padding on each side
    fun withPadding(bitmap: Bitmap, padding: Int): Bitmap {
        // With padding 3 the result is 70x70. The tile lands at (3,3)–(67,67), leaving a 3-pixel
        // transparent border.
        val size = 64 + padding * 2
        val newBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(newBitmap)
        val srcRect = Rect(2048, 0, 2112, 64)
        val dstRect = Rect(padding, padding, padding + 64, padding + 64)
        canvas.drawBitmap(bitmap, srcRect, dstRect, null)

        return newBitmap
    }

    fun withDefaultPadding(bitmap: Bitmap): Bitmap {
        val context = AppContextHolder.appContext()
        val padding = context.dpToPxInt(1)
        val bitmapWithPadding = withPadding(bitmap, padding)
        return bitmapWithPadding
    }

    /** The preview tile of a LUT strip read for the import form, drawn as the strip's cells are. */
    fun getOrPut(bitmap: Bitmap): Drawable =
        android.graphics.drawable.BitmapDrawable(AppContextHolder.appContext().resources, withDefaultPadding(bitmap)).also { it.alpha = 160 }

    /**
     * Keyed by the same ids as the preview file names.
     */
    val bitmapCache: MutableMap<String, Drawable> = LinkedHashMap()
}
