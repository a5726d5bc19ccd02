/*
 * Builds, by mode, the flows behind paged lists of published presets in the Firestore "presets"
 * collection. Mode 2 fetches the first page and mode 1 fetches the page after a list's last
 * preset, and both emit one query snapshot through AwaitTask. Mode 0 wraps mode 1 with retries and
 * passes the result through presetEntities and storedUnder. Mode 3 merges four live listeners with
 * the user's cached presets through the view model.
 */
package app.config

import app.presets.PresetsViewModel
import com.pelnemex.super16.data.dao.FilterState
import com.pelnemex.super16.data.dao.SortState
import com.pelnemex.super16.data.entities.ExternalPresetEntityPartial
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.Query.Direction.DESCENDING
import java.util.Date
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.flow.transformLatest

/** Store page size (the given code lost its count). */
const val PAGE_SIZE = 20L

// arg1 holds the sort state (or the signed-in user in mode 3), arg2 the filter state (or the view model in mode 3)
class PresetFilterFlow(private val mode: Int, private val arg1: Any?, private val arg2: Any?) {
    suspend operator fun invoke(collector: FlowCollector<Any?>, receiver: Any?) {
        when (mode) {
            0 -> {
                // A null or empty list emits a single empty list, so mode 1 never runs on a list
                // that has no last element.
                val presets = receiver as List<*>?
                val flow: Flow<Any?> = if (!presets.isNullOrEmpty()) {
                    // Each retry repeats the mode 1 fetch, and RetryWithBackoff(0) allows up to 50
                    // retries of an Exception, one second apart.
                    val retried = flowOf(presets)
                        .transformLatest<List<*>, Any?> { PresetFilterFlow(1, arg1, arg2)(this, it) }
                        .retryWhen { cause, attempt -> RetryWithBackoff(0).invoke(cause, attempt) }
                    retried.presetEntities().storedUnder(arg1 as SortState, arg2 as FilterState)
                } else flowOf(emptyList<Any?>())
                collector.emitAll(flow)
            }
            1 -> {
                // The cursor is the last preset already shown, and the next page starts after it.
                val snapshot = (receiver as List<*>).last() as ExternalPresetEntityPartial

                var baseQuery: Query = PresetRepository.firestore.collection("presets").whereEqualTo("published", true)
                val filter = arg2 as FilterState
                // With user filters, only presets whose filterId is set are matched.
                if (filter == FilterState.WITH_USER_FILTERS) {
                    baseQuery = baseQuery.whereNotEqualTo("filterId", null)
                }
                val sort = arg1 as SortState
                // The order fields are likes_count (for LIKES_DESC), then createdAt, then filterId
                // (with user filters), and the startAfter calls below must follow this order.
                var query = (if (sort == SortState.LIKES_DESC) baseQuery.orderBy("likes_count", DESCENDING) else baseQuery).orderBy("createdAt", DESCENDING)
                if (filter == FilterState.WITH_USER_FILTERS) {
                    query = query.orderBy("filterId")
                }
                val finalQuery = if (sort == SortState.LIKES_DESC) {
                    // Firestore matches cursor values to the order fields in sequence, so likes
                    // pairs with likes_count and createdAt, read as epoch milliseconds, pairs with
                    // createdAt; filterId gets no cursor value.
                    query.startAfter(snapshot.likes, Timestamp(Date(snapshot.createdAt)))
                } else {
                    query.startAfter(Timestamp(Date(snapshot.createdAt)))
                }

                // get() starts the request here, and AwaitTask suspends until it completes, then
                // emits the snapshot or throws the failure.
                val task = finalQuery.limit(PAGE_SIZE).get()
                collector.emitAll(flow { AwaitTask(task)(this) })
            }
            2 -> {
                // Same query as mode 1 but with no cursor: the first page, which AwaitTask
                // emits as mode 1's pages are.
                var baseQuery: Query = PresetRepository.firestore.collection("presets").whereEqualTo("published", true)
                val filter = arg2 as FilterState
                if (filter == FilterState.WITH_USER_FILTERS) {
                    baseQuery = baseQuery.whereNotEqualTo("filterId", null)
                }
                val query = (if (arg1 as SortState == SortState.LIKES_DESC) baseQuery.orderBy("likes_count", DESCENDING) else baseQuery)
                    .orderBy("createdAt", DESCENDING)
                val finalQuery = if (filter == FilterState.WITH_USER_FILTERS) {
                    query.orderBy("filterId")
                } else {
                    query
                }

                val task = finalQuery.limit(PAGE_SIZE).get()
                collector.emitAll(flow { AwaitTask(task)(this) })
            }
            else -> { // 3
                val worksignedIn = receiver as Boolean
                // When signed out, the flow emits a single Unit and startListening is never
                // called.
                val flow: Flow<Any?> = if (worksignedIn) {
                    // combine emits only after all five flows have emitted, and it passes their
                    // latest values to mergePresets in this array order.
                    val combinedFlows = arrayOf<Flow<Any?>>(
                        PresetRepository.startListening(SortState.LIKES_DESC, FilterState.ALL),
                        PresetRepository.startListening(SortState.CREATED_AT_DESC, FilterState.ALL),
                        PresetRepository.startListening(SortState.LIKES_DESC, FilterState.WITH_USER_FILTERS),
                        PresetRepository.startListening(SortState.CREATED_AT_DESC, FilterState.WITH_USER_FILTERS),
                        (arg1 as FirebaseUser?).let { user ->
                            if (user != null) {
                                PresetRepository.getCachedPresets(user.uid)
                            } else flowOf(Unit)
                        }
                    )
                    val viewModel = arg2 as PresetsViewModel
                    combine(*combinedFlows) { values -> viewModel.mergePresets(values) }
                } else flowOf(Unit)
                collector.emitAll(flow)
            }
        }
    }
}
