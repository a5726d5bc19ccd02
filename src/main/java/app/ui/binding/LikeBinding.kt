/*
 * Binds the item_store_preset layout by looking up each view by id. inflate builds the row,
 * optionally attaches it, then passes it to bind. bind fails if the root is not a ConstraintLayout
 * or any id is missing. setLiked sets the like icon and its tint together.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.content.res.ColorStateList
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.pelnemex.super16.R

/**
 * Binding of item_store_preset: a preset from the store in the presets popup (preview, title,
 * author, like and download counts, pro labels); PresetAdapterBinder 0, AdapterBindAction.
 */
class LikeBinding(
    private val rootView: ConstraintLayout,
    @JvmField val image: ImageView,
    @JvmField val imagePreview: ImageView,
    @JvmField val tvFilterPreview: TextView,
    @JvmField val presetTitle: TextView,
    @JvmField val userName: TextView,
    @JvmField val likeIconContainer: ImageView,
    @JvmField val likeButton: ImageView,
    @JvmField val likesCount: TextView,
    @JvmField val downloadsCount: TextView,
    @JvmField val tvProLabel2: TextView,
    @JvmField val tvProLabel3: TextView
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    /** The spinner over the preview (PresetAdapterBinder type 0 hides it on bind). */
    val progress: ProgressBar get() = rootView.findViewById<ProgressBar>(R.id.progress)!!

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): LikeBinding {
            // Inflating detached keeps the row's own root as the view returned, so bind receives
            // the item rather than the parent.
            val root = inflater.inflate(R.layout.item_store_preset, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Each !! throws NullPointerException on a missing id, and a non-ConstraintLayout root
         * throws ClassCastException.
         */
        @JvmStatic
        fun bind(view: View): LikeBinding = LikeBinding(
            view as ConstraintLayout, view.findViewById<ImageView>(R.id.image)!!, view.findViewById<ImageView>(R.id.imagePreview)!!,
            view.findViewById<TextView>(R.id.tvFilterPreview)!!, view.findViewById<TextView>(R.id.presetTitle)!!,
            view.findViewById<TextView>(R.id.userName)!!, view.findViewById<ImageView>(R.id.likeIconContainer)!!,
            view.findViewById<ImageView>(R.id.likeButton)!!, view.findViewById<TextView>(R.id.likesCount)!!,
            view.findViewById<TextView>(R.id.downloadsCount)!!, view.findViewById<TextView>(R.id.tvProLabel2)!!,
            view.findViewById<TextView>(R.id.tvProLabel3)!!
        )
    }
}

/** Shows the like button liked (red heart) or not (white), as PresetAdapterBinder type 0 draws it. */
fun ImageView.setLiked(liked: Boolean) {
    // The icon and tint switch together on liked, so a liked heart is tinted red_ffa600 and an
    // unliked one white.
    setImageResource(if (liked) R.drawable.ic_liked else R.drawable.ic_like)
    imageTintList = ColorStateList.valueOf(context.getColor(if (liked) R.color.red_ffa600 else R.color.white))
}
