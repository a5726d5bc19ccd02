package app.config

import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.os.Environment
import android.util.Base64
import androidx.core.graphics.drawable.toBitmap
import androidx.exifinterface.media.ExifInterface as ExifReader
import app.json.GsonProvider
import app.scheduling.AppContextHolder
import app.strings.StringTable
import app.super16.tasks.AppUtils
import app.sync.ListenerAdapter
import com.pelnemex.super16.R
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.JsonObject
import ffdl.dsd
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Simple persistent numeric counter backed by the EXIF data of an image
 * in the public DCIM directory.
 *
 * The counter is stored as a Base64-encoded binary blob in an EXIF tag.
 *
 * Every call to [nextCounter] reads the current value, increments it,
 * persists the new value, and returns the old value.
 */
object CounterStore {

    /**
     * Read and increment the counter.
     *
     * Returns the current counter value (before increment).
     *
     * The counter is read from a JSON object stored in the EXIF data of the
     * newest file in the directory; any failure starts again at 0.
     */
    suspend fun nextCounter(): Long {
        val strings = StringTable.table
        val meta = try {
            // Navigate to the app's directory in the public DCIM
            val dcim = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM
            )
            val super16Dir = File(
                dcim,
                StringTable.decode(-855879753669165L, strings)
            )
            // mkdirs also creates missing parents; its result is ignored, so a failure only shows
            // when the file is read.
            if (!super16Dir.exists()) super16Dir.mkdirs()

            val dirPath = super16Dir.path
            val newestFile = AppUtils.newestFileIn(dirPath)
                ?: throw Exception(StringTable.decode(-855982832884269L, strings))

            val exifReader = ExifReader(newestFile)
            val base64Meta = exifReader.getAttribute(
                StringTable.decode(-856047257393709L, strings)
            )

            // Decode: Base64 → native decoding → JSON, cut after the last '}'
            val compressed = Base64.decode(base64Meta, 1)
            val jsonString = String(dsd.b(compressed))
                .let { rawJson ->
                    var idx = rawJson.lastIndex
                    // Anything after the last '}' is dropped, so {"a":3} followed by padding bytes
                    // becomes {"a":3}; with no '}' the decoded fallback string is used.
                    var endIdx = -1
                    while (idx >= 0) {
                        if (rawJson[idx] == '}') { endIdx = idx; break }
                        idx--
                    }
                    if (endIdx >= 0) rawJson.substring(0, endIdx + 1)
                    else StringTable.decode(-856171811445293L, strings)
                }

            val json = GsonProvider.gson.fromJson<JsonObject>(jsonString, JsonObjectTypeToken().type)
            val counterKey = StringTable.decode(-856176106412589L, strings)
            // A missing key, a null object or a value that asLong cannot convert all give 0.
            val value = json?.get(counterKey)
                ?.let {
                    try {
                        it.asLong
                    } catch (e: Exception) {
                        null
                    }
                }
                ?: 0L
            PersistentMeta(value)
        } catch (e: Exception) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
            PersistentMeta(0L)  // reset to 0 on any failure
        }

        // The old value is returned and old + 1 stored; a stored 4 returns 4 and writes 5.
        val thisCount = meta.countOfImportedFilters
        meta.countOfImportedFilters = meta.countOfImportedFilters + 1
        // writeCounter catches its own exceptions, so a failed write goes unnoticed here and a
        // later call can return the same value again.
        writeCounter(meta)
        return thisCount
    }

    /**
     * Write the counter metadata into the EXIF data of an image in the public
     * DCIM directory, named after the Firebase app instance id, creating the
     * image first if needed.
     */
    suspend fun writeCounter(meta: PersistentMeta) {
        val strings = StringTable.table
        try {
            // Encoding runs JSON, then dsd.aa, then Base64, the reverse order of the decoding in
            // nextCounter.
            val jsonString = GsonProvider.gson.toJson(meta)
            val compressed = dsd.aa(jsonString.toByteArray())
            // Flag 1 is Base64.NO_PADDING, so no trailing '=' is written; the decode in
            // nextCounter uses the same flag.
            val base64Meta = Base64.encodeToString(compressed, 1)

            // Get the Firebase analytics app instance ID as the file name
            val voidTask = FirebaseAnalytics.getInstance(AppContextHolder.context()).appInstanceId
            val instanceId = suspendCancellableCoroutine<String> { cont ->
                voidTask.addOnSuccessListener(ListenerAdapter(cont, 10)::invoke)
                    .addOnFailureListener(ResumeOnFailure(cont, 4))
                    .addOnCanceledListener(CancelListener(cont, 4))
            }

            val dcim = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM
            )
            val super16Dir = File(
                dcim,
                StringTable.decode(-855879753669165L, strings)
            )
            if (!super16Dir.exists()) super16Dir.mkdirs()

            val tempFile = File(
                super16Dir,
                instanceId + StringTable.decode(-856429509483053L, strings)
            )
            // Only a new file gets image content; an existing file keeps its image and only the
            // EXIF tag is replaced.
            if (!tempFile.exists()) {
                tempFile.createNewFile()

                // Write a minimal JPEG as the file container
                val res = AppContextHolder.context().resources
                val bitmap = res.getDrawable(R.drawable.baseline_zoom_out_map_24, null)
                    ?.toBitmap(config = Bitmap.Config.ARGB_8888)
                val out = FileOutputStream(tempFile)
                // With a null bitmap nothing is written and the file stays empty.
                bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, out)
                out.close()
            }

            // Write the counter data into the EXIF tag
            val exif = ExifReader(tempFile)
            exif.setAttribute(
                StringTable.decode(-856450984319533L, strings),
                base64Meta
            )
            // The new tag reaches the file only when saveAttributes runs.
            exif.saveAttributes()

            // Notify the media scanner so the file is visible
            MediaScannerConnection.scanFile(
                AppContextHolder.context(), arrayOf(tempFile.path), null, { _, _ -> }
            )
        } catch (e: Exception) {
            // Failures are only recorded; the caller gets no sign that the count was not stored.
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }
}
