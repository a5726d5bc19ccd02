/*
 * Turns a cached LUT file into a PNG strip and saves it as a custom filter. dsd.loadLut renders
 * the LUT into a 4096x64 bitmap, using the result bytes when they are a ByteArray. The cache file
 * is then deleted, the bitmap is PNG-encoded and its first eight bytes are replaced. A missing
 * cache file or any exception yields null, and otherwise FilterRepository.createFilter receives
 * the bytes with an ActionCallback bound to the view model.
 */
package app.presets

import android.graphics.Bitmap
import app.config.FilterRepository
import app.model.ImportedFilter
import app.player.FilterCodec
import app.scheduling.AppContextHolder
import app.strings.StringTable
import app.ui.handlers.ActionCallback
import app.util.CodeUtils
import com.pelnemex.super16.data.entities.CustomFilterEntity
import ffdl.dsd
import java.io.ByteArrayOutputStream
import java.io.File

internal suspend fun importCustomFilter(
    request: ImportedFilter,
    name: String,
    title: String,
    viewModel: FilterViewModel,
    result: Any?
): CustomFilterEntity? {
    val table = StringTable.table
    // A result of any other type, or null, becomes null and is handed to loadLut as such.
    val bytes = result as? ByteArray
    val pngBytes: ByteArray? = try {
        val inputFile = File(request.cachePath)
        if (inputFile.exists()) {
            val bitmap = Bitmap.createBitmap(4096, 64, Bitmap.Config.ARGB_8888)
            if (!dsd.loadLut(AppContextHolder.context(), inputFile.path, bytes, null, bitmap)) {
                throw Exception("cannot process file " + inputFile.name)
            }
            // Deletion happens only after loadLut succeeds, so a failed conversion leaves the
            // cache file in place.
            inputFile.delete()
            StringTable.decode(-800444610779693L, table)
            val stream = ByteArrayOutputStream()
            // PNG is lossless and ignores the quality value, so every pixel of the strip is kept.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
            val encoded = stream.toByteArray()
            // The first 8 bytes of the PNG are overwritten with random bytes
            val header = ByteArray(8)
            FilterCodec.random.nextBytes(header)
            // Copies header[0..7] to encoded starting at index 0; PNG output is always longer than
            // eight bytes, so the copy stays in bounds.
            header.copyInto(encoded, 0, 0, 8)
            encoded
        } else {
            null
        }
    } catch (e: Exception) {
        CodeUtils.reportException(e, e)
        null
    }
    if (pngBytes == null) return null

    return FilterRepository.createFilter(name, title, pngBytes, null, ActionCallback(viewModel, 10))
}

/**
 * The map step NameCheckCollector puts after the form's extension download: each downloaded result
 * becomes the imported custom filter (or null), through [importCustomFilter].
 */
class CustomFilterImportCoroutine(
    private val request: ImportedFilter, private val name: String, private val title: String,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?, private val viewModel: FilterViewModel,
) : suspend (Any?) -> CustomFilterEntity? {
    /**
     * Each emitted result goes to importCustomFilter with the request, name and title fixed at
     * construction.
     */
    override suspend fun invoke(result: Any?) = importCustomFilter(request, name, title, viewModel, result)
}
