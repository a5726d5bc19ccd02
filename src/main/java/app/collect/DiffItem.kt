package app.collect

/**
 * An item of a diffed list: listId tells whether two items are the same entry, and
 * calculatePayload gives the partial-change payload (null for a whole-item update).
 */
interface DiffItem {
    val listId: String

    fun calculatePayload(item: DiffItem): Any?
}
