package app.super16.tasks

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ThumbnailUtils
import android.os.Build
import android.provider.MediaStore
import app.strings.StringTable
import com.pelnemex.super16.ui.Super16EditorActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.pelnemex.super16.ui.withContext

/**
 * Loads the most recent file from outputFile and renders its thumbnail.
 * Same fallback shape as [CameraThumbnailLoader], but the bitmap is applied
 * to the activity directly through EditorThumbnailScaler / Setter / Applier
 * (no bitmap callback). A missing video thumbnail also triggers the fallback.
 */
internal class EditorThumbnailLoader(
    private val activity: com.pelnemex.super16.ui.Super16EditorActivity,
) {
    suspend fun load() {
        // A missing outputFile returns before the try, so the API 29+ fallback is not used.
        if (!activity.outputFile.exists()) return

        val s = StringTable.table
        try {
            val newest = AppUtils.newestFileIn(activity.outputFile.path)?.path
                ?: throw Exception(StringTable.decode(-146686163819053L, s))
            if (newest.endsWith(StringTable.decode(-146836487674413L, s), false)) {
                val bmp: Bitmap = BitmapFactory.decodeFile(newest)
                withContext<Any?>(Dispatchers.Main, EditorThumbnailScaler(activity, bmp, null))
            }
            if (newest.endsWith(StringTable.decode(-146926681987629L, s), false)) {
                // `!!` throws NullPointerException on a null thumbnail, and the catch turns that
                // into the API 29+ fallback.
                val bmp = ThumbnailUtils.createVideoThumbnail(
                    newest,
                    MediaStore.Images.Thumbnails.MICRO_KIND,
                )!!
                withContext<Any?>(Dispatchers.Main, EditorThumbnailSetter(activity, bmp, null))
            }
            // Reached when neither check matches, so an unmatched file gets no fallback.
            return
        } catch (e: Exception) {
            // Any failure above falls through to the API 29+ fallback.
        }

        // Below API 29, a failure leaves the current thumbnail as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val bmp = AppUtils.loadLatestThumbnail()
            withContext<Any?>(Dispatchers.Main, EditorThumbnailSetter(activity, bmp, null))
        }
    }
}
