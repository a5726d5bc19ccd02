/*
 * Observes the model's validity flow and hands each emitted value to a SaveButtonUpdater built for
 * the same fragment.
 */
package app.super16.tasks

import app.collect.CollectorDefaults

/**
 * Collects the model's validity flow with [ShaderParams].
 */
internal class FilterListCollector(private val fragment: FilterImportFragment) {

    suspend fun collect() {
        val model = fragment.model
        val flow = model.validity
        val callback = SaveButtonUpdater(fragment, null)
        CollectorDefaults.launchCollector(flow, null, callback)
    }
}
