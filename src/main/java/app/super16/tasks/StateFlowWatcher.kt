/*
 * Copies each value collected from model.loadState into the fragment's currentState, suspending
 * the caller while it collects.
 */
package app.super16.tasks

class StateFlowWatcher(
    private val owner: FilterImportFragment
) {
    suspend fun watch() {
        owner.model.loadState.collect { owner.currentState = it }
    }
}
