/*
 * Reads the file named by the intent's data URI, checks its leading header bytes, and parses it
 * into preset settings. It then stores the settings inside a Room transaction and runs
 * PresetApplyJob with the callback on the main dispatcher. A missing URI, a stream that cannot be
 * opened, a header mismatch or a failed parse each end the call quietly without invoking the
 * callback.
 */
package app.ralbero

import android.content.Context
import android.content.Intent
import app.core.DatabaseTask
import androidx.room.RoomDatabase
import app.preset.importPreset
import com.pelnemex.super16.data.AppDatabase
import com.pelnemex.super16.presets.Preset
import java.io.BufferedInputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import settings.PresetFileHeader
import settings.PresetSettings

suspend fun ImportPresetCoroutine(context: Context, intent: Intent, onResult: (Preset) -> Any?) {
    val resolver = context.contentResolver
    val uri = intent.data ?: return
    val stream = resolver.openInputStream(uri) ?: return

    // The whole file is read into memory and the stream is closed by use before any checks run.
    val bytes = stream.use { BufferedInputStream(it).readBytes() }

    val magic = PresetFileHeader.bytes
    // A file shorter than the header gives a shorter list from take, so it fails this comparison
    // too.
    if (bytes.take(magic.size) != magic.toList()) {
        return
    }

    val presetSettings = PresetSettings.DEFAULT.importPreset(bytes) ?: return

    val dao = AppDatabase.getDatabase(context).presetDao()
    val task = DatabaseTask(11, dao, PresetSettings(presetSettings.id, presetSettings.filterId,
        System.currentTimeMillis(), presetSettings, true))

    (dao.components as RoomDatabase).runInTransaction(task)

    // Reached only after the transaction returns without throwing.
    withContext(Dispatchers.Main, PresetApplyJob(onResult, presetSettings, null) as suspend CoroutineScope.() -> Any?)
}
