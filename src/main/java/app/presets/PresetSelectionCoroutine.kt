/*
 * Holds three plain helpers for the preset screens: a length check on two strings that picks one
 * of three decoded results, a pass-through pairing of sort and filter states, and the list of
 * presets a user may still select.
 */
package app.presets

import app.catalog.PresetEntry
import app.strings.StringTable
import com.pelnemex.super16.data.UserExt
import com.pelnemex.super16.data.merged
import com.pelnemex.super16.data.dao.FilterState
import com.pelnemex.super16.data.dao.SortState
import com.pelnemex.super16.presets.SelectablePresetItem

internal fun validate(firstArg: String, secondArg: String): String {
    val table = StringTable.table
    val valid = StringTable.decode(-25538021300781L, table)
    val firstLength = firstArg.length
    // The first argument is valid for lengths 5 through 500; for example length 4 or 501 picks the
    // first error value.
    val validity = if (5 > firstLength || firstLength >= 501) {
        StringTable.decode(-25542316268077L, table)
    } else {
        valid
    }
    val secondLength = secondArg.length
    // The second argument is valid only for lengths 3 or 4, and because it is checked last its
    // error wins when both fail.
    val validity1 = if (3 > secondLength || secondLength >= 5) {
        StringTable.decode(-25636805548589L, table)
    } else {
        validity
    }
    return validity1
}

internal fun sortAndFilter(sortState: SortState, filterState: FilterState): Pair<SortState, FilterState> {
    return Pair(sortState, filterState)
}

internal fun selectablePresets(user: UserExt?, entries: List<PresetEntry>): List<SelectablePresetItem> {
    val visible = entries.filter { !it.excluded }

    // Presets the user has already asked to publish are left out
    val unrequested = visible.filter { entry ->
        user?.merged?.publishRequestedPresets?.firstOrNull { entry.id == it } == null
    }

    return unrequested.map { entry ->
        val preset = entry.preset
        // The entry's id is written into its preset object in place, and each item starts
        // unselected.
        preset.id = entry.id
        SelectablePresetItem(preset, false)
    }
}
