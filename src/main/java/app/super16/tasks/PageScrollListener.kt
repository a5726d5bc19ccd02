/*
 * Handles ViewPager2 page changes for the adapter's pages. During scrolling it cross-fades the
 * next button and page indicator against the finish button. On selection it animates the title,
 * logs an event for pages after the first, stores the index on the adapter and disables next on
 * the last page.
 */
package app.super16.tasks

import android.view.View
import android.widget.TextView
import app.compat.CommonUtils
import androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback
import app.player.AnalyticsLogger
import app.strings.StringTable
import com.rd.PageIndicatorView2

class PageScrollListener(
    private val pageTitle: TextView,
    private val pagerAdapter: EditorPopup,
    private val nextButton: TextView,
    private val pageIndicator: PageIndicatorView2,
    private val finishButton: View,
) : OnPageChangeCallback() {

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // With 5 items, position 3 at offset 0.25 gives next and indicator alpha 0.75 and finish
        // 0.25.
        if (position == pagerAdapter.items.size - 2) {
            nextButton.alpha = 1 - positionOffset
            pageIndicator.alpha = 1 - positionOffset
            finishButton.alpha = positionOffset
        } else if (position == pagerAdapter.items.size - 1) {
            nextButton.alpha = 0f
            pageIndicator.alpha = 0f
            finishButton.alpha = 1f
        } else {
            nextButton.alpha = 1f
            pageIndicator.alpha = 1f
            finishButton.alpha = 0f
        }
    }

    override fun onPageSelected(position: Int) {
        // Titles are indexed by page position, so each page needs a non-null title or this throws.
        CommonUtils.setTextAnimated(pageTitle, (pagerAdapter.titles[position] as CharSequence?)!!)
        if (position != 0) AnalyticsLogger.logEvent(StringTable.decode(-162130866215469L, StringTable.strings))
        pagerAdapter.pageIndex = position
        nextButton.isEnabled = position != pagerAdapter.items.size - 1
    }
}
