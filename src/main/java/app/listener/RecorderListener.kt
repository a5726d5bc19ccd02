package app.listener

import android.content.Context
import app.record.RecordOutput
import app.support.FileOutput
import java.io.File

/**
 * The files of one recording's segments: each segment (start, or resume after a pause) is written
 * to the next file in the app's cache; [complete] deletes them once they are merged into the output.
 */
class RecorderListener(private val context: Context) : RecordOutput, FileOutput {
    private val handedOut = ArrayList<File>()

    @Synchronized
    override fun nextPath(): String {
        val file = File(context.cacheDir, "segment_${System.currentTimeMillis()}_${handedOut.size}.mp4")
        handedOut.add(file)
        return file.absolutePath
    }

    @Synchronized
    override fun complete() {
        handedOut.forEach { it.delete() }
        handedOut.clear()
    }
}
