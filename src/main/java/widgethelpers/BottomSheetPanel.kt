package widgethelpers

import android.view.View
import com.pelnemex.super16.widget.NewDiscreteScrollView

/**
 * Gives an item the wheel's turn and scale again when the item animator has moved (kinds 0, 1) or
 * changed (kind 2) it.
 */
class BottomSheetPanel(val view: NewDiscreteScrollView, val kind: Int) : (View) -> Unit {
    override fun invoke(child: View) {
        NewDiscreteScrollView.transformChild(view, child)
    }
}
