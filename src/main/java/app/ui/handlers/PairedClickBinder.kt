package app.ui.handlers

import app.adapters.DelegateViewHolder
import app.camera.ItemClickListener
import app.filter.UnaryFunction
import app.presets.ui.AdapterBindAction
import app.presets.ui.PresetAdapterBinder
import app.ui.binding.LikeBinding

/**
 * Sets up a store preset row of the presets popup: the like button likes it (onPrimary, ticked
 * through ItemClickListener 2), a tap on the row downloads and applies it (onSecondary); the row is
 * bound by PresetAdapterBinder type 0 and its preview loads when attached.
 */
class PairedClickBinder(
    private val onPrimary: UnaryFunction,
    private val onSecondary: UnaryFunction
) : UnaryFunction {
    override fun invoke(p1: Any?): Any? {
        val holder = p1 as DelegateViewHolder
        (holder.binding as LikeBinding).likeButton.setOnClickListener(ItemClickListener(onPrimary, holder, 2))
        holder.itemView.setOnClickListener(ItemClickListener(onSecondary, holder, 0))
        holder.bind(PresetAdapterBinder(holder, 0))
        holder.onViewAttachedToWindow(AdapterBindAction(holder, 1)) // PRESET_PREVIEW
        return Unit
    }
}
