/*
 * Downloads a URL into a per-app directory under filesDir and exposes a lazily built map of string
 * keys to boolean state flows. The directory path is fixed when the object is first touched, so
 * AppContextHolder must already hold a context by then.
 */
package app.player

import app.scheduling.AppContextHolder
import app.strings.StringTable
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URL
import kotlinx.coroutines.flow.MutableStateFlow

object FileDownloader {
    @JvmField
    val dirPath: String

    @JvmField
    val dirHolder: Lazy<Map<String, MutableStateFlow<Boolean>>>

    init {
        val str = StringTable.a
        val r = AppContextHolder.getContext()
        val file = r.filesDir
        dirPath = file.absolutePath + File.separator + StringTable.b(-1421779933741L, str)

        val f0 = ProviderFactory(1)
        dirHolder = lazy(f0) as Lazy<Map<String, MutableStateFlow<Boolean>>>
    }

    // Writes to a temporary name first and renames once the copy is complete
    @JvmStatic
    @Throws(IOException::class)
    fun download(url: String, fileName: String) {
        val stream = FirebasePerfUrlConnection.openStream(URL(url))
        stream.use {
            val file = File(dirPath + File.separator + fileName + StringTable.b(-1009463073325L, StringTable.a))
            if (!file.exists()) file.createNewFile()
            val out = FileOutputStream(file)
            // The output stream is closed by use before the rename, so the final name appears only
            // after the copy has been flushed; the input stream stays open until the outer use
            // ends.
            out.use {
                stream.copyTo(it)
            }
            file.renameTo(File(dirPath + File.separator + fileName))
        }
    }
}
