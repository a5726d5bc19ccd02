/*
 * A predicate that matches list items by runtime type, with kind 0 for ArticleItem, 1 for
 * TutorialReferenceItem, 2 for ListIdItem and any other kind for ListItemData. The prev and
 * position arguments are ignored. The companion holds shared instances, and PAGE and REFERENCE are
 * aliases of the first two.
 */
package app.super16.tasks

import app.functions.TernaryFunction
import kotlin.jvm.internal.Lambda

class ItemTypeFilter(val kind: Int) : Lambda<Boolean>(3), TernaryFunction<Any?, List<Any?>, Int, Boolean> {
    override fun invoke(item: Any?, prev: List<Any?>, position: Int): Boolean {
        return when (kind) {
            0 -> item is ArticleItem
            1 -> item is TutorialReferenceItem
            2 -> item is ListIdItem
            else -> item is ListItemData
        }
    }

    companion object {
        val articleItemFilter = ItemTypeFilter(0)
        val secondItemFilter = ItemTypeFilter(1)
        val thirdItemFilter = ItemTypeFilter(2)
        val fourthItemFilter = ItemTypeFilter(3)
        val PAGE = articleItemFilter
        val REFERENCE = secondItemFilter
    }
}
