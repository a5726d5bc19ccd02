package app.presets

import android.widget.Toast
import app.scheduling.AppContextHolder
import com.pelnemex.super16.R

/** Tells the user that the picked file could not be read as a LUT (run on the main thread). */
fun notifyImportFailed() {
    Toast.makeText(AppContextHolder.context(), R.string.filter_import_failed, Toast.LENGTH_LONG).show()
}
