@file:JvmName("StorePaging")

package app.presets

import android.os.CancellationSignal
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import app.config.AccessChecker
import app.config.PresetFilterFlow
import app.core.ExternalPresetQuery
import app.util.CodeUtils
import com.pelnemex.super16.data.AppDatabase
import com.pelnemex.super16.data.dao.FilterState
import com.pelnemex.super16.data.dao.HashContext
import com.pelnemex.super16.data.dao.SortState
import com.pelnemex.super16.data.entities.ExternalPresetEntityPartial
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch

// The STORE list's paging over the online store: nothing in the tree started
// PresetFilterFlow, so these are its starters, in the places the list needs them.

/** PresetFilterFlow mode 3's view model: the presets popup's. */
typealias PresetsViewModel = AuthViewModel

/**
 * How long the stored STORE lists count as fresh (the age PresetCollector mode 1 checks
 * preset_loading_state against). The given code lost the number: an hour is a guess.
 */
const val STORE_MAX_AGE = 60 * 60 * 1000L

/**
 * The STORE list's refresh, started where the list is built (PresetQueryFlow2, STORE, access
 * granted) and cancelled with it: once the stored lists are older than STORE_MAX_AGE, the first
 * page of each sort and filter is read from the store and replaces them (PresetFilterFlow mode 3 ->
 * mergePresets -> RefreshPresetListsJob), which the shown list follows.
 */
fun refreshStore(viewModel: AuthViewModel, context: CoroutineContext): Job =
    CoroutineScope(context).launch {
        try {
            PresetFlowCollect(flowOf(STORE_MAX_AGE), viewModel, 1)
                .transformLatest<Any?, Any?> { expired ->
                    PresetFilterFlow(3, viewModel.firebaseAuth.currentUser, viewModel)(this, expired)
                }
                .collect()
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            CodeUtils.reportException(e, e)
        }
    }

/**
 * The next STORE page of the shown sort and filter (PresetFilterFlow mode 0): the store presets
 * after the last stored row of that list, added to it. A list with no row yet has nothing to page
 * on from (the refresh reads the first page).
 */
suspend fun loadNextStorePage(viewModel: AuthViewModel) {
    if (!AccessChecker.check()) return
    val sort = viewModel.sortState.value
    val filter = viewModel.filterState.value
    val shown = storedPage(viewModel.database, sort, filter)
    PresetFilterFlow(0, sort, filter)(FlowCollector {}, shown.ifEmpty { null })
}

/** One stored list as cursor values (likes, createdAt), in the order PresetQueryFlow2 shows it. */
@Suppress("UNCHECKED_CAST")
private suspend fun storedPage(database: AppDatabase, sort: SortState, filter: FilterState): List<ExternalPresetEntityPartial> {
    val context = HashContext()
    context.createHash(sort, filter)
    val sql = "SELECT likes, createdAt FROM external_preset WHERE id IN (SELECT presetId FROM hashContextToExternalPreset WHERE hashId = ?)" +
        (if (filter == FilterState.WITH_USER_FILTERS) " AND filterId IS NOT NULL" else "") +
        (if (sort == SortState.LIKES_DESC) " ORDER BY likes DESC, createdAt DESC" else " ORDER BY createdAt DESC")
    val query = RoomSQLiteQuery.acquire(sql, 1)
    query.bindString(1, context.hashId)
    return CoroutinesRoom.execute(database, false, CancellationSignal(), ExternalPresetQuery(database.externalPresetDao(), query, 2))
        as List<ExternalPresetEntityPartial>
}

/** Pages the STORE list on once it is scrolled to its end, one page at a time. */
class StorePager(private val viewModel: AuthViewModel) : RecyclerView.OnScrollListener() {
    private var paging: Job? = null

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (viewModel.storageMode.value != StorageMode.STORE || recyclerView.canScrollVertically(1) || paging?.isActive == true) return
        paging = viewModel.viewModelScope.launch(Dispatchers.IO) {
            try {
                loadNextStorePage(viewModel)
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                CodeUtils.reportException(e, e)
            }
        }
    }
}
