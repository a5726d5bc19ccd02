package app.super16.tasks

import app.collect.CollectorDefaults
import collect.EditTextChanges

/**
 * Observes text changes on etFilterName and pushes them
 * to the model's filter-name StateFlow.
 */
internal class FilterNameWatcher(private val fragment: FilterImportFragment) {

    /**
     * Every text change of etFilterName is forwarded to FilterNameSaver.save, so the model tracks
     * the field as the user types.
     */
    suspend fun watch() {
        val editText = fragment.binding.etFilterName
        val source = EditTextChanges(editText)
        val callbackFlow = source
        val saver = FilterNameSaver(fragment)
        CollectorDefaults.collectWith(
            callbackFlow,
            null,
            saver::save
        )
    }
}
