/*
 * Holds the views of item_new_preset. inflate inflates without attaching and adds the root to the
 * parent only when asked and the parent is non-null, then passes it to bind. In bind, each `!!`
 * turns a missing id into a NullPointerException, and the root cast fails if the root is not a
 * ConstraintLayout.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.pelnemex.super16.R

/**
 * Binding of item_new_preset: the presets popup's "new preset" row (title field, preview, add and
 * import buttons); bound by AppUtils.bindNewPresetView.
 */
class PresetItemBinding(
    private val rootView: ConstraintLayout,
    @JvmField val etNewPreset: EditText,
    @JvmField val ivImage: ImageView,
    @JvmField val btnAddNew: ImageView,
    @JvmField val btnImport: ImageView,
    @JvmField val divider: View
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PresetItemBinding {
            // With attach false, the returned view is the layout's root rather than the parent,
            // which is what bind expects.
            val root = inflater.inflate(R.layout.item_new_preset, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): PresetItemBinding = PresetItemBinding(
            view as ConstraintLayout, view.findViewById<EditText>(R.id.etNewPreset)!!, view.findViewById<ImageView>(R.id.ivImage)!!,
            view.findViewById<ImageView>(R.id.btnAddNew)!!, view.findViewById<ImageView>(R.id.btnImport)!!, view.findViewById<View>(R.id.divider)!!
        )
    }
}
