package app.callbacks

import android.os.Environment
import app.record.RecordOutput
import app.support.FileOutput
import java.io.File
import java.text.SimpleDateFormat

/**
 * The recorder engine's default output, used until the recorder is given its own: DCIM/Camera/
 * VID_yyyyMMdd_HHmmss.mp4 (two calls in the same second give the same path; no file is made).
 * The kind is not read.
 */
class DefaultCallback(private val kind: Int) : RecordOutput, FileOutput {
    override fun nextPath(): String {
        val cameraDir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera")
        if (!cameraDir.exists()) {
            cameraDir.mkdirs()
        }
        val timeSlot = SimpleDateFormat("yyyyMMdd_HHmmss").format(System.currentTimeMillis())
        return File(cameraDir, "VID_$timeSlot.mp4").absolutePath
    }

    override fun complete() {
    }
}
