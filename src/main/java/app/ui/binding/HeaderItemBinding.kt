package app.ui.binding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** Binding of camera_status_overlay (ViewBindingFactory kind 0): icon, title and remaining-space label. */
class HeaderItemBinding(
    val rootView: ConstraintLayout,
    val imageRec: ImageView,
    val tvSectionHeader: TextView,
    val tvGbRem: TextView,
) : ViewBinding {
    override fun getRoot(): View = rootView
}
