package app.ui.binding

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2

/**
 * Binding of view_super16_popup (CameraPopup). The page listener writes the close button's text
 * (titleView: "next" or, on the last page, "close") and the card's title (descView).
 */
class PopupBinding(
    val rootView: ConstraintLayout,
    val layout: ConstraintLayout,
    val closeButton: TextView,
    val container: View,
    val recommendedButton: TextView,
    val title: TextView,
    val viewPager: ViewPager2,
) : ViewBinding {
    override fun getRoot(): View = rootView

    val titleView: TextView get() = closeButton
    val descView: TextView get() = title
}
