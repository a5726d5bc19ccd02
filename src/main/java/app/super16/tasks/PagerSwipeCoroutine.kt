package app.super16.tasks

import androidx.viewpager2.widget.ViewPager2
import app.collect.DelegateAdapter
import app.ralbero.LayoutChangeHandler
import app.player.AnalyticsLogger
import com.rd.PageIndicatorView2
import h4.k_2
import app.strings.StringTable

internal fun pagerSwipe(
    pager: ViewPager2, owner: ExportOptions, adapter: DelegateAdapter,
    indicator: PageIndicatorView2, direction: Boolean
) {
    // A forward swipe on the last page, index items.size - 1 (index 2 of 3), dismisses instead of
    // paging.
    if (pager.currentItem == owner.items.size - 1 && direction) {
        AnalyticsLogger.logEvent(StringTable.decode(-160077871847981L, StringTable.table))
        owner.dismiss(force = true)
    } else {
        adapter.setItems(
            if (direction) {
                k_2.V(k_2.z0(owner.items))
            } else {
                k_2.z0(owner.items)
            }
        )

        indicator.addOnLayoutChangeListener(
            LayoutChangeHandler(
                1, indicator,
                pager
            )
        )
    }
}
