/*
 * Serializes the holder's preset with the preset manager, writes it to a .sp16 file in the cache
 * directory named after the preset title, then hands the file to the list actions on the main
 * thread. Any exception is recorded with Crashlytics, and the callback is then skipped.
 */
package app.presets.ui

import com.pelnemex.super16.presets.Preset
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.adapters.DelegateViewHolder
import app.preset.exportPreset
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.ralbero.PresetListActions
import settings.PresetSettings
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream

class PresetFileExporter(
    private val holder: DelegateViewHolder,
    private val fragmentActivity : PresetListActions,
) {

    suspend fun export() {
        try {
            // An empty title becomes "Untitled.sp16". Presets with the same title reuse one file,
            // since createNewFile leaves an existing file in place and the stream overwrites it.
            val name =
                (holder.item as Preset).presetTitle.ifEmpty { "Untitled" } + ".sp16"
            val tempFile = File(holder.context.cacheDir.path, name)
            tempFile.createNewFile()

            if (tempFile.exists()) {
                val buf = BufferedOutputStream(FileOutputStream(tempFile))
                try {
                    val output = PresetSettings.presetManager.exportPreset(holder.item as Preset)
                    buf.write(output)
                } finally {
                    // Closing in finally flushes the buffer and releases the file even if
                    // exporting throws.
                    buf.close()
                }
            }

            withContext(Dispatchers.Main) {
                fragmentActivity.invoke(tempFile)
            }

        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }

    }

}
