package app.super16.tasks

/**
 * Delegate that pushes the currently-typed filter name
 * back into the fragment's model.
 */
internal class FilterNameSaver (private val fragment: FilterImportFragment) {

    /**
     * Each call replaces the stored filter name with the latest text. An empty field stores an
     * empty string.
     */
    suspend fun save(query: String) {
        val model = fragment.model
        model.pendingFilterId.value = query
    }
}
