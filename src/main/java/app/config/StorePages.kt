package app.config

import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import app.core.DatabaseTask
import app.core.ExternalPresetDao
import app.core.HashContextDaoImpl
import app.presets.PresetsViewModel
import app.presets.RefreshPresetListsJob
import com.google.firebase.firestore.QuerySnapshot
import com.pelnemex.super16.data.AppDatabase
import com.pelnemex.super16.data.dao.FilterState
import com.pelnemex.super16.data.dao.HashContext
import com.pelnemex.super16.data.dao.HashContextToExternalPreset
import com.pelnemex.super16.data.dao.SortState
import com.pelnemex.super16.data.entities.ExternalPresetEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

// The store pages' steps under the names PresetFilterFlow and SavePresetsForContext call them by
// (their bodies stand in CollectWrapper kind 1, QueryCollector stage 3 and the DAOs' tasks).

/**
 * CollectWrapper kind 1: a store query's documents as external presets, in query order; a document
 * PresetSnapshotMapper cannot read is left out.
 */
fun Flow<Any?>.presetEntities(): Flow<List<ExternalPresetEntity>> =
    map { snapshot -> (snapshot as QuerySnapshot).documents.mapNotNull { PresetSnapshotMapper(it)() } }

/** QueryCollector stage 3: each page is stored under its sort and filter before it is passed on. */
fun Flow<List<ExternalPresetEntity>>.storedUnder(sort: SortState, filter: FilterState): Flow<List<ExternalPresetEntity>> =
    onEach { SyncRepository.saveHashedPresets(it, sort, filter) }

/**
 * PresetFilterFlow mode 3's merge of the four fresh first pages (liked, newest, each with all
 * presets and with user filters) into the local lists; the fifth value only says the user is synced.
 */
@Suppress("UNCHECKED_CAST")
suspend fun PresetsViewModel.mergePresets(values: Array<Any?>) =
    (RefreshPresetListsJob(values[0] as List<*>, values[1] as List<*>, values[2] as List<*>, values[3] as List<*>, this, null)
        as suspend () -> Unit)()

val AppDatabase.hashContextDao: HashContextDaoImpl get() = hashContextDao()
val AppDatabase.externalPresetDao: ExternalPresetDao get() = externalPresetDao()

/** DatabaseTask 9: the hash contexts (insert or replace). */
suspend fun HashContextDaoImpl.save(vararg contexts: HashContext) {
    CoroutinesRoom.execute(__db as RoomDatabase, true, DatabaseTask(9, this, contexts))
}

/** DatabaseTask 10: the rows that put a preset in a context's list. */
internal suspend fun HashContextDaoImpl.save(vararg links: HashContextToExternalPreset) {
    CoroutinesRoom.execute(__db as RoomDatabase, true, DatabaseTask(10, this, links))
}

/** DatabaseTask 7: the store presets (insert or replace). */
suspend fun ExternalPresetDao.save(vararg presets: ExternalPresetEntity) {
    CoroutinesRoom.execute(__db as RoomDatabase, true, DatabaseTask(7, this, presets))
}
