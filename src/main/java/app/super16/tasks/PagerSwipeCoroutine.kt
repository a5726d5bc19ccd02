/*
 * Reacts to a swipe direction for a ViewPager2 backed by owner.items. PagerSwipeCoroutine casts
 * each value to Boolean and calls pagerSwipe. If the direction is true and the pager already shows
 * the last item, the function logs an event and dismisses the owner. Otherwise it replaces the
 * adapter's items and attaches a LayoutChangeHandler to the indicator.
 */
package app.super16.tasks

import androidx.viewpager2.widget.ViewPager2
import app.collect.DelegateAdapter
import app.ralbero.LayoutChangeHandler
import app.player.AnalyticsLogger
import com.rd.PageIndicatorView2
import app.strings.StringTable

internal fun pagerSwipe(
    pager: ViewPager2, owner: ExportOptions, adapter: DelegateAdapter,
    indicator: PageIndicatorView2, direction: Boolean
) {
    if (pager.currentItem == owner.items.size - 1 && direction) {
        AnalyticsLogger.logEvent(StringTable.decode(-160077871847981L, StringTable.table))
        owner.dismiss(true)
    } else {
        adapter.setItems(
            if (direction) {
                // A true direction drops the last item, so with 4 items the adapter gets the first
                // 3.
                owner.items.dropLast(1)
            } else {
                owner.items.toList()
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

/**
 * The collector form PagerIndicatorSync launches on PurchaseManager.stateFlow: each value is the
 * swipe direction handed to [pagerSwipe].
 */
class PagerSwipeCoroutine(
    private val pager: ViewPager2, private val owner: ExportOptions, private val adapter: DelegateAdapter,
    private val indicator: PageIndicatorView2, @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?
) : suspend (Any?) -> Unit {
    /**
     * A null or non-Boolean value makes this cast throw.
     */
    override suspend fun invoke(direction: Any?) = pagerSwipe(pager, owner, adapter, indicator, direction as Boolean)
}
