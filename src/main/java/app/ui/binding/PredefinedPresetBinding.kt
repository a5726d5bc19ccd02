/*
 * Turns an inflated item_predefined_preset view into a typed holder of its root and four child
 * views. inflate always inflates unattached, then adds the root to the parent only when asked, and
 * hands it to bind, which finds each child by its id.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.pelnemex.super16.R

/**
 * Binding of item_predefined_preset: a built-in preset in the presets popup (rounded panel with
 * its thumbnail, preview image and title); AdapterSetupAction/PresetItemBinder kind 2.
 */
class PredefinedPresetBinding(
    private val rootView: ConstraintLayout,
    @JvmField val clPreset: ConstraintLayout,
    @JvmField val thumbnail: ImageView,
    @JvmField val image: ImageView,
    @JvmField val titleView: TextView
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PredefinedPresetBinding {
            // Passing false makes inflate return the layout's own root rather than the parent,
            // which bind then casts to ConstraintLayout.
            val root = inflater.inflate(R.layout.item_predefined_preset, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Any missing id fails at once through !!, and a root that is not a ConstraintLayout fails
         * the cast.
         */
        @JvmStatic
        fun bind(view: View): PredefinedPresetBinding = PredefinedPresetBinding(
            view as ConstraintLayout, view.findViewById<ConstraintLayout>(R.id.clPreset)!!, view.findViewById<ImageView>(R.id.thumbnail)!!,
            view.findViewById<ImageView>(R.id.image)!!, view.findViewById<TextView>(R.id.titleView)!!
        )
    }
}
