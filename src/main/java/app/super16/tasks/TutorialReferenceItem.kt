package app.super16.tasks

import app.collect.DiffItem

/**
 * List item holding a description (`desc`) and an optional [customTitle].
 * Stable by `desc.toString()`; equality is a full structural match.
 */
internal class TutorialReferenceItem(
    desc: String,
    val customTitle: String?,
) : DiffItem {
    val desc: CharSequence = desc
    /**
     * listId uses desc alone, so items differing only in customTitle share a listId but are not
     * equal.
     */
    override val listId: String get() = desc.toString()
    override fun calculatePayload(other: DiffItem): Any? = null
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TutorialReferenceItem) return false
        if (desc != other.desc) return false
        if (customTitle != other.customTitle) return false
        return true
    }
    /**
     * Uses the same two fields as equals; a null customTitle contributes 0.
     */
    override fun hashCode(): Int = desc.hashCode() * 31 + (customTitle?.hashCode() ?: 0)
    override fun toString(): String = "TutorialReferenceItem(desc=$desc, customTitle=$customTitle)"
}
