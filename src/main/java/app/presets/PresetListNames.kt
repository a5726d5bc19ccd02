package app.presets

import app.catalog.PresetEntry
import com.pelnemex.super16.data.UserExt
import com.pelnemex.super16.data.dao.FilterState
import com.pelnemex.super16.data.dao.SortState
import com.pelnemex.super16.presets.Preset
import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import settings.PresetSettings

/**
 * PresetQueryFlow2's combine steps (FlowPairLambda: the funs of PresetSelectionCoroutine):
 * kind 1 pairs the sort and filter states, kind 2 turns the user and the saved rows into the
 * presets that can be picked for publishing (a row that may not be published is excluded).
 */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
class FlowPairLambda(arity: Int, continuation: Continuation<*>?, private val kind: Int) : suspend (Any?, Any?) -> Any? {
    override suspend fun invoke(first: Any?, second: Any?): Any? = when (kind) {
        1 -> sortAndFilter(first as SortState, second as FilterState)
        else -> selectablePresets(first as UserExt?, (second as List<PresetSettings>).map { PresetEntry(it.name, it.preset, !it.enabled) })
    }
}

/** The saved presets list of the popup (PresetQueryFlow2's mapped preset flow): each row's preset under the row's id. */
object PresetListNames {
    @JvmStatic
    fun savedPresets(rows: Flow<List<PresetSettings>>): Flow<List<Preset>> =
        rows.map { list -> list.map { row -> row.preset.also { it.id = row.name } } }
}
