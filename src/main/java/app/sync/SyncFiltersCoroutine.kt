/*
 * Merges the filters' changes into the database, then flushes by id.
 */
package app.sync

import com.pelnemex.super16.data.AppDatabase
import com.pelnemex.super16.data.CustomFilterEntityExtInv

class SyncFiltersCoroutine(
    private val database: AppDatabase,
    private val filters: List<CustomFilterEntityExtInv>,
    private val ids: List<Pair<*, *>>
) {
    suspend operator fun invoke() {
        // Filters whose getMerged returns null are skipped.
        database.customFilterDao().merge(*filters.mapNotNull { it.getMerged() }.toTypedArray())
        // Each pair's first value must be a String, or the cast throws.
        database.customFilterDao().flush(*ids.map { it.first as String }.toTypedArray())
    }
}
