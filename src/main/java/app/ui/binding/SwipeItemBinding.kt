package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.pelnemex.super16.R

/**
 * Binding of item_saved_preset: a saved preset in the presets popup (swipeReveal is the panel
 * flashed on a tap, image its preview); AdapterBindAction's default branch, ItemClickListener 5. A swipe of
 * the panel reveals btnDelete and btnShare.
 */
class SwipeItemBinding(
    private val rootView: ConstraintLayout,
    @JvmField val swipeReveal: FrameLayout,
    @JvmField val image: ImageView,
    @JvmField val btnDelete: ImageView,
    @JvmField val btnShare: ImageView
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SwipeItemBinding {
            val root = inflater.inflate(R.layout.item_saved_preset, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): SwipeItemBinding = SwipeItemBinding(
            view as ConstraintLayout, view.findViewById<FrameLayout>(R.id.swipeReveal)!!, view.findViewById<ImageView>(R.id.image)!!,
            view.findViewById<ImageView>(R.id.btnDelete)!!, view.findViewById<ImageView>(R.id.btnShare)!!
        )
    }
}
