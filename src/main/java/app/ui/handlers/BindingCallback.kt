package app.ui.handlers

import android.content.Context
import app.adapters.DelegateViewHolder
import app.camera.ItemClickListener
import app.filter.BindPreviewAction
import app.filter.ItemLongClickListener
import app.functions.UnaryFunction
import app.presets.ui.PresetAdapterBinder

/**
 * Sets up a holder of the filter strip. Kind 3, a custom filter cell: a tap passes the item on, a
 * long press asks to delete it, the cell shows its code and its preview from the filter's own data.
 */
class BindingCallback(
    private val owner: Any?,
    private val onClick: UnaryFunction<Any?, Any?>,
    private val onLongClick: UnaryFunction<Any?, Any?>,
    private val kind: Int
) : UnaryFunction<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        val holder = p1 as DelegateViewHolder
        holder.itemView.setOnClickListener(ItemClickListener(onClick, holder, 11))
        holder.itemView.setOnLongClickListener(ItemLongClickListener(onLongClick, holder))
        holder.bind(PresetAdapterBinder(holder, 8))
        holder.onViewAttachedToWindow(BindPreviewAction(holder, owner as Context, 1))
        return Unit
    }
}
