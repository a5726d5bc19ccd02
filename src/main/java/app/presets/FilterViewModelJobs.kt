package app.presets

import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import app.collect.CollectorDefaults
import app.config.FilterRepository
import app.core.CustomFilterQueryCallable
import app.filter.CameraPreset
import app.filter.CustomFilterItem
import app.filter.NumberedSource
import app.player.EntryTable
import app.player.PurchaseManager
import com.pelnemex.super16.data.entities.CustomFilterEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn

/*
 * FilterViewModel's start-up jobs: the launch blocks of its init. CustomFilterLoader,
 * CustomFilterMapper, FilterStateCollector and NameValidator are their decompiled coroutine frames
 * (left out: these Kotlin functions compile their own).
 */

/**
 * Loads the saved custom filters, pairs them with the purchase flag and hands each mapped list to
 * PresetListCollector. Changes to the table or to the purchase state re-run the mapping.
 */
fun loadFilters(viewModel: FilterViewModel): suspend CoroutineScope.() -> Unit = {
    val dao = FilterRepository.database.customFilterDao()
    // The query takes no bind arguments. Rows come newest first by createdAt.
    val query = RoomSQLiteQuery.acquire("SELECT * FROM customFilter ORDER BY createdAt DESC", 0)
    val customFilters = CoroutinesRoom.createFlow(FilterRepository.database, false, arrayOf("customFilter"), CustomFilterQueryCallable(dao, query, 0))
    val mapped = combine(PurchaseManager.purchaseAllowed, customFilters) { _, rows ->
        @Suppress("UNCHECKED_CAST")
        mapFilters(viewModel, rows as List<CustomFilterEntity>)
    }.flowOn(Dispatchers.IO)
    CollectorDefaults.launchCollector(mapped, null, PresetListCollector(viewModel)::invoke)
}

/**
 * The strip's list: the import cell, normal mode, one item per custom filter and one numbered
 * stock per EntryTable record after the first (numbers start at 1). Every item is kept;
 * PurchaseManager.shouldBlock only decides its enabled flag.
 */
suspend fun mapFilters(viewModel: FilterViewModel, rows: List<CustomFilterEntity>): List<CameraPreset> {
    val custom = rows.map { CustomFilterItem(it).apply { enabled = !PurchaseManager.shouldBlock(this) } }
    val stocks = EntryTable.entries.drop(1).mapIndexed { index, entry ->
        NumberedSource(entry, index + 1, true).apply { enabled = !PurchaseManager.shouldBlock(this) }
    }
    return listOf(viewModel.passthroughFilter, viewModel.defaultFilter) + custom + stocks
}

/**
 * Combines the pending filter name and code, checks them (validate) and publishes the result:
 * an empty answer is VALID, any other text is the NON_VALID message.
 */
fun observeFilterSelection(viewModel: FilterViewModel): suspend CoroutineScope.() -> Unit = {
    CollectorDefaults.launchCollector(combine(viewModel.pendingFilterId, viewModel.pendingPresetId, ::validate), null) { answer ->
        viewModel.validity.tryEmit(if (answer.isEmpty()) ValidationState.VALID else ValidationState.NON_VALID.apply { message = answer })
    }
}
