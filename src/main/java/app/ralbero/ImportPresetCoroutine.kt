package app.ralbero

import activity.ActivityContext
import android.content.Intent
import app.core.DatabaseTask
import app.core2.ResultUtils
import app.functions.UnaryFunction
import com.pelnemex.super16.data.AppDatabase
import java.io.BufferedInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import settings.PresetFileHeader
import settings.PresetSettings

/**
 * Returns without calling onResult if the intent has no data, the stream cannot be opened, the
 * header does not match, or deserialization gives null.
 */
suspend fun ImportPresetCoroutine(context: ActivityContext, intent: Intent, onResult: UnaryFunction) {
    val resolver = context.contentResolver
    val uri = intent.data ?: return
    val stream = resolver.openInputStream(uri) ?: return

    val bytes = BufferedInputStream(stream).readBytes()

    val magic = PresetFileHeader.bytes
    // take() on a shorter array returns fewer elements, so a file shorter than the header fails
    // this check instead of throwing.
    if (bytes.take(magic.size) != magic.toList()) {
        return
    }

    val presetSettings = PresetSettings.DEFAULT.deserializePreset(bytes) ?: return

    val dao = AppDatabase.getDatabase(context).presetDao()
    val task = DatabaseTask(
        mode = 11,
        entity = dao,
        value = PresetSettings(
            id = presetSettings.id,
            name = presetSettings.filterId,
            createdAt = System.currentTimeMillis(),
            payload = presetSettings,
            isDefault = true
        )
    )

    ResultUtils.runInDatabase(dao.components, task)

    // PresetApplyJob runs on the main thread, and only after runInDatabase has returned.
    withContext(Dispatchers.Main) {
        PresetApplyJob(
            onResult = onResult,
            preset = presetSettings
        )
    }
}
