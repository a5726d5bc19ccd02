package app.super16.tasks

import app.collect.DiffItem

data class ArticleItem(
    val desc: String,
    val imageDesc: String,
    val imagePath: String,
    val scale: Float = 1f,
    val customTitle: String? = null
) : DiffItem {
    // For DiffItem - desc serves as the list id
    override val listId: String
        get() = desc

    // No payload for articles
    override fun calculatePayload(newItem: DiffItem): Any? = null
}
