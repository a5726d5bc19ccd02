package app.ralbero

import android.graphics.Rect
import android.support.v4.media.session.b_2
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing around each card of the presets popup's list (ScreenActions kind 0 builds it for the
 * popup's list; PresetsPopupBase adds it as the list's item decoration).
 */
class PresetsDecoration(val fragment: ListFragment, val list: RecyclerView) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val gap = b_2.dpToPxInt(parent.context, 4)
        outRect.set(gap, gap, gap, gap)
    }
}
