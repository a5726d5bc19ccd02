/*
 * Turns an inflated item_selectable_preset view into a typed holder of its root and six child
 * views. inflate always inflates unattached, then adds the root to the parent only when asked, and
 * bind finds each child by its id; a missing id or a root that is not a ConstraintLayout throws.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.card.MaterialCardView
import com.pelnemex.super16.R

/**
 * Binding of item_selectable_preset: a saved preset in the presets popup's publish list (card
 * outlined when ticked, preview, title, "+ filter" label); AdapterSetupAction/PresetItemBinder kind 1.
 */
class SelectablePresetBinding(
    private val rootView: ConstraintLayout,
    @JvmField val card: MaterialCardView,
    @JvmField val clickTarget: View,
    @JvmField val image: ImageView,
    @JvmField val titleLabel: TextView,
    @JvmField val filterLabel: TextView,
    @JvmField val tvFilterPreview: TextView
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SelectablePresetBinding {
            val root = inflater.inflate(R.layout.item_selectable_preset, parent, false)
            // With attachToParent true but a null parent, the row is returned unattached and no
            // error is raised.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * clickTarget is looked up as a plain View, so a view of any type under that id binds.
         */
        @JvmStatic
        fun bind(view: View): SelectablePresetBinding = SelectablePresetBinding(
            view as ConstraintLayout, view.findViewById<MaterialCardView>(R.id.card)!!, view.findViewById<View>(R.id.clickTarget)!!,
            view.findViewById<ImageView>(R.id.image)!!, view.findViewById<TextView>(R.id.titleLabel)!!, view.findViewById<TextView>(R.id.filterLabel)!!,
            view.findViewById<TextView>(R.id.tvFilterPreview)!!
        )
    }
}
