/*
 * Merges every preset's changes into the external preset table, then flushes those same presets by
 * their change ids.
 */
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
        database.externalPresetDao().merge(*presets.map { it.getMerged() }.toTypedArray())
        database.externalPresetDao().flush(presets.map { it.changes.id })
    }
}
