/*
 * A resolution list row whose label serves as its list id, so labels must be unique.
 */
package app.resolution

import app.collect.DiffItem as ListItem

data class ResolutionItem(
    val label: String,
    val checked: Boolean,
) : ListItem {
    override val listId: String get() {
        return label
    }
    
    override fun calculatePayload(other: ListItem): Any? {
        return null
    }
}
