package scroll

import androidx.recyclerview.widget.RecyclerView
import com.pelnemex.super16.widget.NewDiscreteScrollView

/**
 * Keeps the wheel's items turned and scaled while it scrolls, and when it comes to rest reports
 * the item it settled on to the position listener.
 */
class ScrollStateListener(val view: NewDiscreteScrollView, val kind: Int) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        view.transformChildren()
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            view.wasInitCurrentPosition = true
            NewDiscreteScrollView.currentItemOf(view)?.let { view.settleOn(it) }
        }
    }
}
