/*
 * Publishes each collected filter list to the view model, dispatches a fallback filter when the
 * default one is missing, and replays a pending filter once it is listed.
 */
package app.presets

import app.filter.FilterItem
import app.strings.StringTable

class PresetListCollector(private val viewModel: FilterViewModel) {

    suspend fun invoke(value: List<FilterItem>) {
        viewModel.items.value = value
        val items: List<FilterItem> = viewModel.items.value
        if (items.none { it.listId == FilterViewModel.defaultFilter }) {
            FilterViewModel.dispatchFilter(StringTable.decode(-23407717521965L, StringTable.table))
        }
        val pendingFilter = viewModel.lastFilterId
        if (pendingFilter != null && items.any { it.listId == pendingFilter }) {
            FilterViewModel.dispatchFilter(pendingFilter)
            viewModel.transition.tryEmit(CameraTransition.SMOOTH)
            // Cleared only here, so a pending id absent from this list survives for a later
            // emission.
            viewModel.lastFilterId = null
        }
    }
}
