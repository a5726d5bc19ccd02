package app.diff

import androidx.recyclerview.widget.DiffUtil
import app.camera.ViewHolderFactory

/**
 * Diffs two plain lists (ObservedProperty's fps list): two entries are the same item when the
 * comparator says so, and their contents are the same when they are equal.
 */
class DiffItemCallback(
    private val oldList: List<*>,
    private val newList: List<*>,
    private val comparator: (Any?, Any?) -> Any?
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        comparator(oldList[oldItemPosition], newList[newItemPosition]) == true

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition] == newList[newItemPosition]
}

/** The fps list's item comparator: rates are the same item when their Int values match. */
@Suppress("FunctionName")
fun ItemComparator(): (Any?, Any?) -> Any? = ViewHolderFactory.intEquality
