package positioning

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import com.pelnemex.super16.widget.NewDiscreteScrollView

/**
 * Brings item [position] to the wheel's centre, scrolling smoothly or at once; -1 does nothing.
 * The item's top then lies at the top padding, which is the centre line.
 */
class PositionRunnable(val view: NewDiscreteScrollView, val position: Int, val anchor: View, val smooth: Boolean) : Runnable {
    override fun run() {
        if (position == -1) return
        view.wasInitCurrentPosition = true
        if (smooth && !view.isLayoutRequested && NewDiscreteScrollView.currentItemOf(view) != position) {
            // The scroll ends with the item's top on the top padding (a plain smooth scroll stops as soon as
            // the item is in view); at rest the wheel reports the item at its centre.
            view.layoutManager?.startSmoothScroll(object : LinearSmoothScroller(view.context) {
                override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int) =
                    boxStart - viewStart
            }.apply { targetPosition = position })
        } else {
            // A jump, an item already at the centre (a scroll would not move) or a jump just before this move
            // that is not laid out yet (a scroll would start from the old place): the wheel rests there at once.
            view.stopScroll()
            (view.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(position, 0)
            view.settleOn(position)
        }
    }
}
