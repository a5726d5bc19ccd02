/*
 * Updates a popup's title and description as ViewPager2 pages are selected. The last page gets one
 * title and every other page another, and the description animates to the custom title of an
 * ArticleItem or TutorialReferenceItem.
 */
package app.super16.tasks

import app.collect.DelegateAdapter
import app.collect.DiffItem
import app.compat.CommonUtils
import androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback
import app.ui.binding.PopupBinding as ItemViewBinding
import app.strings.StringTable

class FilterPageListener(
    val adapter: DelegateAdapter,
    val handler: ItemViewBinding,
) : OnPageChangeCallback() {

    override fun onPageSelected(position: Int) {
        val lastIndex = adapter.items.size - 1
        val table = StringTable.table
        // With an empty adapter lastIndex is -1, so no position matches and every page gets the
        // other title.
        handler.titleView.text = if (position == lastIndex)
            StringTable.decode(-158699187345965L, table)
        else
            StringTable.decode(-158724957149741L, table)

        val item = adapter.items.getOrNull(position) as DiffItem?
        val description = (item as? ArticleItem)?.customTitle
            ?: (item as? TutorialReferenceItem)?.customTitle
        // Other item types, or a position with no item, leave the previous description showing.
        if (description != null) {
            CommonUtils.setTextAnimated(handler.descView, description)
        }
    }
}
