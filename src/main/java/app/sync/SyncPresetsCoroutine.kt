package app.sync

import com.pelnemex.super16.data.AppDatabase
import com.pelnemex.super16.data.ExternalPresetExtInv

/**
 * Sync presets.
 */
class SyncPresetsCoroutine(
    private val database: AppDatabase,
    private val presets: List<ExternalPresetExtInv>
) {
    suspend operator fun invoke() {
        database.customFilterDao().merge(*presets.map { it.merged }.toTypedArray())
        // Runs only after merge succeeds. The ids come from each preset's changes.
        database.customFilterDao().flush(presets.map { it.changes.id })
    }
}
