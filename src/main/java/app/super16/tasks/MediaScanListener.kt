/*
 * Handles a finished media scan by logging the scanned path and the resulting uri, then having the
 * camera activity recheck storage state. The kind code only selects which looked-up log strings
 * are used; both branches otherwise do the same work.
 */
package app.super16.tasks

import android.media.MediaScannerConnection
import android.net.Uri
import android.util.Log
import app.strings.StringTable
import com.pelnemex.super16.ui.Super16CameraActivity

class MediaScanListener(val activity: Super16CameraActivity, val kind: Int) : MediaScannerConnection.OnScanCompletedListener {
    /**
     * Either argument may be null, and string concatenation then writes the text null into the
     * log.
     */
    override fun onScanCompleted(path: String?, uri: Uri?) {
        val a = activity
        when (kind) {
            0 -> {
                val table = StringTable.table
                Log.i(StringTable.lookup(-136124839238189L, table), StringTable.lookup(-136193558714925L, table) + path + ":")
                Log.i(StringTable.lookup(-136232213420589L, table), StringTable.lookup(-136300932897325L, table) + uri)
                Super16CameraActivity.checkStorageState(a)
            }
            else -> {
                val table = StringTable.table
                Log.i(StringTable.lookup(-3028097702445L, table), StringTable.lookup(-3096817179181L, table) + path + ":")
                Log.i(StringTable.lookup(-3135471884845L, table), StringTable.lookup(-3204191361581L, table) + uri)
                Super16CameraActivity.checkStorageState(a)
            }
        }
    }
}
