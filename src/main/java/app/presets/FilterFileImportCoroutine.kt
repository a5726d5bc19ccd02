/*
 * Imports a user-picked LUT file from a content Uri and opens the filter creation form for it. The
 * stream is copied into a file under cacheDir/temp, rendered by dsd.loadLut into a 4096x64 bitmap
 * and wrapped in an ImportedFilter with a name, a short name and a cached preview. On success the
 * view model's imageProcessor and loadState are set and an analytics event is logged. Any
 * exception instead leads to a failure notice on the main thread, loadState reset to IDLE and a
 * different event.
 */
package app.presets

import android.graphics.Bitmap
import android.net.Uri
import app.files.CursorHelper
import app.filter.FilterPreviews
import app.model.ImportedFilter
import app.player.AnalyticsLogger
import app.scheduling.AppContextHolder
import app.strings.StringTable
import ffdl.dsd
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream

internal suspend fun importFilterFile(scope: CoroutineScope, uri: Uri, viewModel: FilterViewModel) {
    val table = StringTable.table
    val importedFilter = try {
        val inputStream = AppContextHolder.context().contentResolver.openInputStream(uri)
            ?: throw Exception("openFileDescriptor error")
        val tempFolder = File(AppContextHolder.context().cacheDir, "temp")
        if (!tempFolder.exists()) tempFolder.mkdir()

        // Only the text after the last slash is kept, and empty, "." or ".." fall back to
        // untitled; for example "a/b/look.cube" gives "look.cube".
        val displayName = (CursorHelper.fetch(uri, AppContextHolder.context()) ?: "untitled")
            .substringAfterLast('/')
            .takeUnless { it.isEmpty() || it == "." || it == ".." } ?: "untitled"
        val tempFile = File(tempFolder, displayName)
        // Canonical paths resolve links and dot segments, and the file must sit strictly inside
        // temp, so a name resolving to the folder itself fails too.
        if (!tempFile.canonicalPath.startsWith(tempFolder.canonicalPath + File.separator)) {
            throw Exception("invalid file name " + displayName)
        }
        // An earlier import with the same name is replaced rather than appended to.
        if (tempFile.exists()) tempFile.delete()
        tempFile.createNewFile()

        FileOutputStream(tempFile).use { output ->
            inputStream.use { input ->
                input.copyTo(output, 8192)
            }
        }

        val bitmap = Bitmap.createBitmap(4096, 64, Bitmap.Config.ARGB_8888)
        val success = dsd.loadLut(AppContextHolder.context(), tempFile.path, null, null, bitmap)
        if (!success) throw Exception("cannot process file " + tempFile.name)

        // An opaque black pixel in the middle of the strip is treated as an empty result
        if (bitmap.getPixel(2048, 32) == -16777216) {
            throw Exception("bitmap is empty " + tempFile.name)
        }

        // The name is fetched again instead of reusing displayName, so it keeps any slashes, and
        // !! throws into the catch when fetch returns null. Extensions are removed
        // case-insensitively wherever they occur; for example "Warm.CUBE" gives "Warm".
        val filterName = CursorHelper.fetch(uri, AppContextHolder.context())!!
            .replace(".cube", "", true)
            .replace(".vlt", "", true)
            .replace(".3dl", "", true)
        // take(3) keeps fewer characters for short names; for example "Warm" gives "WAR" and "ab"
        // gives "AB".
        val shortName = filterName.take(3).uppercase()

        ImportedFilter(filterName, shortName, FilterPreviews.getOrPut(bitmap), tempFile.path)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }

    if (importedFilter != null) {
        val loadState = viewModel.loadState
        val state = LoadState.FILTER_CREATE_FORM
        state.filter = importedFilter
        viewModel.imageProcessor = importedFilter
        // loadState is assigned last, so observers see the state with the filter already attached.
        loadState.value = state
        AnalyticsLogger.logEvent(StringTable.decode(-10312362236461L, table))
        return
    }

    // Only the notice switches to Main, and loadState is then written from the caller's context.
    withContext(Dispatchers.Main) { notifyImportFailed() }
    viewModel.loadState.value = LoadState.IDLE
    AnalyticsLogger.logEvent(StringTable.decode(-10441211255341L, table))
}
