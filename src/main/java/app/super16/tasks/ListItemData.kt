/*
 * Holds one list entry's id, optional thumbnail and optional position as a DiffItem, and builds
 * its text form from decoded label fragments joined with the field values.
 */
package app.super16.tasks

import android.graphics.Bitmap
import app.collect.DiffItem
import app.strings.StringTable

data class ListItemData(
    override val listId: String,
    val thumbnail: Bitmap?,
    val position: Int?
) : DiffItem {
    /**
     * Gives no payload, whatever the other item is.
     */
    override fun calculatePayload(other: DiffItem): Any? {
        return null
    }

    override fun toString(): String {
        val table = StringTable.table
        return StringTable.decode(-69694580070957L, table) + listId +
            StringTable.decode(-69776184449581L, table) + thumbnail +
            StringTable.decode(-69819134122541L, table) + position + ")"
    }
}
