/*
 * Diff list item identified solely by its string key.
 */
package app.super16.tasks

import app.collect.DiffItem
import app.strings.StringTable

internal class ListIdItem(
    private val listKey: String,
) : DiffItem {
    override val listId: String get() = listKey
    override fun calculatePayload(other: DiffItem): Any? = null
    /**
     * Equality and hashCode both use only listKey, so equal items hash alike; calculatePayload
     * returning null offers no partial-change payload.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ListIdItem) return false
        if (listKey != other.listKey) return false
        return true
    }
    override fun hashCode(): Int = listKey.hashCode()
    override fun toString(): String =
        "${StringTable.decode(-64669468334637L, StringTable.table)}$listKey)"
}
