package app.super16.tasks

import app.filter.CameraPreset
import kotlin.coroutines.Continuation

/**
 * The import form's collector of the filter list (ModelCollector): the form keeps
 * FilterViewModel.filters collected while it is open. What the form did with a list is not in the
 * tree, so each list is taken and nothing is done with it (a lead decision, README "Decisions").
 */
class FilterCollectorBlock(
    val fragment: FilterImportFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (List<CameraPreset>) -> Unit {
    override suspend fun invoke(filters: List<CameraPreset>) {}
}
