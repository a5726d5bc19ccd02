package app.super16.tasks

import app.collect.CollectorDefaults
import collect.EditTextChanges
import coroutines.EmptyContext
import app.flow.CallbackFlow

class FilterCodeWatcher(private val fragment: FilterImportFragment) {

    /**
     * Every text change of etFilterCode is passed to SortFrameJob.
     */
    suspend fun watch() {
        val editText = fragment.binding.etFilterCode
        val watcher = EditTextChanges(editText)
        val flow = CallbackFlow(watcher, EmptyContext.INSTANCE, -2, 1)
        val saver = SortFrameJob(fragment)
        CollectorDefaults.collectWith(flow, null, saver)
    }
}
