/*
 * Sends a custom filter to a server as a multipart HTTP request when remote config allows uploads.
 * It writes a header line and one plain-text form field by hand through the MultipartConnection
 * writer. It then adds two parts: the filter data passed through dsd.aa, and a 64x64 JPEG preview
 * decoded from the same data. Last, it writes the closing boundary, reads the response and
 * resumes. A non-200 status and an IOException both end the call normally instead of throwing.
 */
package app.config

import android.graphics.Bitmap
import android.util.Base64
import app.net.MultipartConnection
import app.player.AssetImageLoader
import app.scheduling.AppContextHolder
import app.strings.StringTable
import com.pelnemex.super16.data.entities.CustomFilterEntity
import ffdl.dsd
import kotlinx.coroutines.suspendCancellableCoroutine
import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

class UploadPresetCoroutine(
    val entity: CustomFilterEntity,
) {
    suspend fun run() {
        // Returning here means no MultipartConnection is ever created when uploads are off.
        if (!RemoteConfigHolder.isUploadEnabled()) return

        val table = StringTable.table
        val baseUrl = StringTable.decode(-858177561172525L, table)
        // The endpoint is a table string, then baseUrl, then another table string, joined in that
        // order.
        val endpoint = "${StringTable.decode(-858379424635437L, table)}$baseUrl${StringTable.decode(-858503978687021L, table)}"
        val connection = MultipartConnection(URL(endpoint))

        val headerName = StringTable.decode(-858662892476973L, table)
        val headerValue = "${StringTable.decode(-858718727051821L, table)}${connection.boundary}"
        // This line goes through the writer before the first boundary and ends with CRLF, like
        // every line below.
        connection.writer.append("$headerName: $headerValue").append("\r\n")
        connection.writer.flush()

        val publicName = StringTable.decode(-858851871037997L, table)
        val publicValue = StringTable.decode(-858886230776365L, table)
        val boundary = connection.boundary
        // Each form field is a boundary line, its headers, a blank line and then the value, each
        // line ending in CRLF.
        connection.writer.append("--$boundary").append("\r\n")
        connection.writer.append("Content-Disposition: form-data; name=\"$publicName\"").append("\r\n")
        connection.writer.append("Content-Type: text/plain; charset=\"utf-8\"").append("\r\n")
        connection.writer.append("\r\n")
        connection.writer.append(publicValue).append("\r\n")
        connection.writer.flush()

        // entity.data feeds both the first file part and the preview image below.
        val encrypted = dsd.aa(entity.data)
        // The preview part is the filter's image, scaled to 64x64, as a JPEG at quality 100.
        val previewBitmap = Bitmap.createScaledBitmap(AssetImageLoader.decodeImage(AppContextHolder.getContext(), entity.data), 64, 64, true)
        val previewBytes = ByteArrayOutputStream().apply {
            previewBitmap.compress(Bitmap.CompressFormat.JPEG, 100, this)
        }.toByteArray()

        // For code 7 and name Warm the label is "(7", then a table string, then "Warm". It goes
        // through dsd.aa and is Base64 encoded with flag 8, URL_SAFE.
        val filterLabel = "(${entity.code}" + StringTable.decode(-859027964697133L, table) + entity.name
        val filterName = Base64.encodeToString(dsd.aa(filterLabel.toByteArray(Charsets.UTF_8)), 8)
        // The !! checks throw NullPointerException if either value is null, before any file part
        // is written.
        connection.addPart(StringTable.decode(-859040849599021L, table), filterName!!, StringTable.decode(-859079504304685L, table), encrypted!!)
        connection.addPart(
            StringTable.decode(-859186878487085L, table),
            StringTable.decode(-859302842604077L, table),
            StringTable.decode(-859307137571373L, table),
            previewBytes,
        )

        // Closes the multipart body and waits for the server's answer
        suspendCancellableCoroutine<Unit> { cont ->
            val httpConnection = connection.connection
            // The final boundary, with trailing dashes, ends the multipart body, so it must come
            // after both addPart calls.
            connection.writer.append("\r\n").flush()
            connection.writer.append("--${connection.boundary}--").append("\r\n").flush()
            connection.writer.close()

            try {
                // Reading responseCode sends the request if needed and blocks this thread until
                // the status line arrives.
                if (httpConnection.responseCode != HttpURLConnection.HTTP_OK) {
                    httpConnection.disconnect()
                    // The empty onCancellation lambda does nothing if the coroutine was already
                    // cancelled.
                    cont.resume(Unit) { _ -> }
                    return@suspendCancellableCoroutine
                }
                // The response body is read in full and its text is not kept.
                BufferedReader(InputStreamReader(httpConnection.inputStream)).use { reader ->
                    reader.readText()
                }
                httpConnection.disconnect()
                StringTable.decode(-860032987044397L, table)
                cont.resume(Unit) { _ -> }
            } catch (exception: IOException) {
                // An IOException from the status or body read is printed and dropped, so the
                // caller sees the same outcome as on success.
                httpConnection.disconnect()
                exception.printStackTrace()
                cont.resume(Unit) { _ -> }
            }
        }
    }
}
