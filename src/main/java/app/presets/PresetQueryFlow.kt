/*
 * Builds a Room query over external presets for the repository's current sort and filter state,
 * then passes it with a PresetFlowCombiner and a PresetFlowMapper built from those states through
 * helper calls. invoke accepts four sort/filter pairs, each with its own query kind, and throws
 * for any other pair. buildQuery writes the SQL for the chosen pair, binds the hash ids, and hands
 * the query, the tables it reads and the kind to the builder.
 */
package app.presets

import app.config.PresetFlowCombiner
import app.config.PresetFlowMapper
import app.config.SyncRepository
import app.core.ExternalPresetQuery
import com.pelnemex.super16.data.AppDatabase
import com.pelnemex.super16.data.dao.FilterState
import com.pelnemex.super16.data.dao.HashContext
import com.pelnemex.super16.data.dao.SortState

class PresetQueryFlow(private val repository: PresetRepository) {

    suspend operator fun invoke(enabled: Boolean): Any {
        val sortState = repository.sortState.value as SortState
        val filterState = repository.filterState.value as FilterState
        val db = SyncRepository.database
        // For example, LIKES_DESC with WITH_USER_FILTERS selects query kind 6. The four supported
        // pairs use kinds 2, 3, 6 and 7.
        val presets = if (sortState == SortState.LIKES_DESC && filterState == FilterState.ALL) {
            buildQuery(db, SortState.LIKES_DESC, FilterState.ALL, 2)
        } else if (sortState == SortState.CREATED_AT_DESC && filterState == FilterState.ALL) {
            buildQuery(db, SortState.CREATED_AT_DESC, FilterState.ALL, 3)
        } else if (sortState == SortState.LIKES_DESC && filterState == FilterState.WITH_USER_FILTERS) {
            buildQuery(db, SortState.LIKES_DESC, FilterState.WITH_USER_FILTERS, 6)
        } else if (sortState == SortState.CREATED_AT_DESC && filterState == FilterState.WITH_USER_FILTERS) {
            buildQuery(db, SortState.CREATED_AT_DESC, FilterState.WITH_USER_FILTERS, 7)
        } else {
            throw Exception("not supported sortstate and filterstate")
        }

        return Q5.i0.n(
            Q5.b0_2(
                Q5.H_2(presets, 1),
                Q5.U_2(Q5.j_2(Unit, 0), 8),
                PresetFlowCombiner(3, null),
                0
            ),
            PresetFlowMapper(null, sortState, filterState, 0)
        )
    }

    private fun buildQuery(
        db: AppDatabase,
        sort: SortState,
        filter: FilterState,
        queryKind: Int
    ): Q5.j_2 {
        val dao = db.externalPresetDao()
        val hashContext = HashContext()
        // The hash id is read only after createHash has been given this same sort and filter.
        hashContext.createHash(sort, filter)
        val params = K2.e0_2.x(hashContext.getHashId())

        // This opens two brackets that stay unclosed until the suffix chosen below closes them
        // with "))".
        val sql = StringBuilder(
            "SELECT likes, createdAt FROM external_preset WHERE id IN " +
            "(SELECT presetId FROM hashContextToExternalPreset WHERE hashId in ("
        )
        K2.e0_2.c(params.size, sql)

        sql.append(
            when (sort to filter) {
                SortState.LIKES_DESC to FilterState.ALL -> ")) ORDER BY likes DESC, createdAt DESC"
                SortState.CREATED_AT_DESC to FilterState.ALL -> ")) ORDER BY createdAt DESC"
                SortState.LIKES_DESC to FilterState.WITH_USER_FILTERS -> ")) AND filterId IS NOT NULL ORDER BY likes DESC, createdAt DESC"
                else -> ")) AND filterId IS NOT NULL ORDER BY createdAt DESC"
            }
        )

        val roomQuery = J0.w_2.d(params.size, sql.toString())
        // Bind each hash id to its placeholder, 1-based
        @Suppress("UNCHECKED_CAST")
        (params as List<String?>).forEachIndexed { index, value ->
            if (value == null) roomQuery.r0(index + 1) else roomQuery.r(index + 1, value)
        }

        // The two table names given here are the two tables the SQL reads from.
        return i1.e_2.j(
            dao.database,
            false,
            arrayOf("external_preset", "hashContextToExternalPreset"),
            ExternalPresetQuery(dao, roomQuery, queryKind)
        )
    }
}
