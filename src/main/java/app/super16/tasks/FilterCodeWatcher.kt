/*
 * Streams each text change of the etFilterCode field into FilterNameCollector.collect for as long
 * as the collection runs.
 */
package app.super16.tasks

import app.collect.CollectorDefaults
import collect.EditTextChanges

class FilterCodeWatcher(private val fragment: FilterImportFragment) {

    suspend fun watch() {
        val editText = fragment.binding.etFilterCode
        val watcher = EditTextChanges(editText)
        val saver = FilterNameCollector(fragment)
        CollectorDefaults.collectWith(watcher, null, saver::collect)
    }
}
