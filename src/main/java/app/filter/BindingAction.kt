/*
 * Configures the DelegateViewHolder passed as its only argument for one of three list delegates,
 * chosen by variant. It installs an ItemClickListener around the callback and binds the holder
 * with a PresetAdapterBinder. For variant 0 it also registers a BindPreviewAction that draws the
 * preview when the view attaches.
 */
package app.filter

import app.camera.ItemClickListener
import app.presets.ui.PresetAdapterBinder
import android.content.Context
import app.adapters.DelegateViewHolder
import com.pelnemex.super16.R

class BindingAction(private val context: Context, private val onClickCallback: UnaryFunction, private val variant: Int = 0) :
    UnaryFunction {
    override fun invoke(p1: Any?): Any? {
        // The cast throws on null or on any other type, so the let blocks below always run.
        var holder = p1 as DelegateViewHolder
        when (variant) {
            0 -> {
                holder?.let { p0 ->
                    p0.itemView.setOnClickListener(ItemClickListener(onClickCallback, p0, 9))
                    p0.bind(PresetAdapterBinder(p0, 6))

                    p0.onViewAttachedToWindow(BindPreviewAction(p0, context))
                }
            }
            1 -> {
                holder?.let { p0 ->
                    p0.itemView.setOnClickListener(ItemClickListener(onClickCallback, p0, 10))
                    // Variant 1 and all other values replace the item view's foreground with the
                    // score ripple; variant 0 leaves the existing foreground in place.
                    p0.itemView.foreground = context.resources.getDrawable(R.drawable.ripple_score,null)
                    p0.bind(PresetAdapterBinder(p0, 7))
                }
            }
            else -> {
                holder?.let { p0 ->
                    p0.itemView.setOnClickListener(ItemClickListener(onClickCallback, p0, 8))
                    p0.itemView.foreground = context.resources.getDrawable(R.drawable.ripple_score,null)
                    p0.bind(PresetAdapterBinder(p0, 5))
                }
            }
        }
        return Unit
    }
}
