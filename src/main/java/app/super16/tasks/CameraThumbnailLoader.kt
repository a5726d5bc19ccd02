package app.super16.tasks

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ThumbnailUtils
import android.os.Build
import android.provider.MediaStore
import app.strings.StringTable
import com.pelnemex.super16.ui.Super16CameraActivity
import kotlinx.coroutines.Dispatchers
import com.pelnemex.super16.ui.withContext

/**
 * Loads the most recent file in the activity's output directory and hands a
 * thumbnail of it to the camera screen. Depending on the file's path it is
 * decoded with [BitmapFactory] and/or turned into a video thumbnail with
 * [ThumbnailUtils.createVideoThumbnail]. If any of that throws, the latest
 * thumbnail from [AppUtils.loadLatestThumbnail] is used instead on API 29+.
 *
 * Each bitmap is applied on [Dispatchers.Main].
 */
internal class CameraThumbnailLoader(
    private val activity: com.pelnemex.super16.ui.Super16CameraActivity,
    private val onThumbnail: () -> Unit,
) {
    suspend fun load() {
        // A missing output directory returns here, before the try, so this case never reaches the
        // API 29+ fallback.
        if (!activity.outputDirectory.exists()) return

        val strings = StringTable.table
        try {
            // An empty directory throws, sending control to the API 29+ fallback instead of
            // returning quietly.
            val newest = AppUtils.newestFileIn(activity.outputDirectory.path)?.path
                ?: throw Exception(StringTable.decode(-118240595417645L, strings))
            if (newest.endsWith(StringTable.decode(-118390919273005L, strings), false)) {
                val bmp: Bitmap = BitmapFactory.decodeFile(newest)
                withContext<Unit>(Dispatchers.Main, CameraThumbnailScaler(activity, bmp, onThumbnail, null))
            }
            // This check is independent of the one above, so a path matching both gets the decoded
            // bitmap first and then the video thumbnail.
            if (newest.endsWith(StringTable.decode(-118481113586221L, strings), false)) {
                // A null video thumbnail returns from load() directly, so it skips the fallback.
                val videoBitmap = ThumbnailUtils.createVideoThumbnail(
                    newest,
                    MediaStore.Images.Thumbnails.MICRO_KIND,
                ) ?: return
                withContext<Unit>(Dispatchers.Main, CameraThumbnailSetter(activity, videoBitmap, onThumbnail, null))
            }
            // Also reached when neither check matches, so an unmatched file shows no thumbnail and
            // gets no fallback.
            return
        } catch (e: Exception) {
            // Any failure above falls through to the API 29+ fallback.
        }

        // API 29+ fallback
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val latest = AppUtils.loadLatestThumbnail()
            withContext<Unit>(Dispatchers.Main, CameraThumbnailApplier(activity, latest, onThumbnail, null))
        }
    }
}
