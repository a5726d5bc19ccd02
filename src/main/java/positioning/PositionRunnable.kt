package positioning

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelnemex.super16.widget.NewDiscreteScrollView

/**
 * Brings item [position] to the wheel's centre, scrolling smoothly or at once; -1 does nothing.
 * The item's top then lies at the top padding, which is the centre line.
 */
class PositionRunnable(val view: NewDiscreteScrollView, val position: Int, val anchor: View, val smooth: Boolean) : Runnable {
    override fun run() {
        if (position == -1) return
        view.wasInitCurrentPosition = true
        if (smooth) {
            view.smoothScrollToPosition(position)
        } else {
            (view.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(position, 0)
            view.settleOn(position)
        }
    }
}
