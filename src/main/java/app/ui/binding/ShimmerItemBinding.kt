package app.ui.binding

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** Binding of shimmer_list_item (ViewBindingFactory kind 2): picture frame, progress and three texts. */
class ShimmerItemBinding(
    val rootView: ConstraintLayout,
    val imageLayout: ConstraintLayout,
    val progressBar: ProgressBar,
    val tvSubtitle: TextView,
    val tvLabel: TextView,
    val tvDescription: TextView,
) : ViewBinding {
    override fun getRoot(): View = rootView
}
