package app.ui.holders

import app.adapters.DelegateViewHolder
import app.filter.UnaryFunction
import app.presets.ui.PresetAdapterBinder

/**
 * Sets up the presets popup's publish-request card: a tap runs action (ScreenActions 1, the sync),
 * the card is bound by PresetAdapterBinder type 1 (pro label). kind is the click kind of the row.
 */
class SimpleViewHolderBinder(
    private val action: () -> Any?,
    private val kind: Int
) : UnaryFunction {
    override fun invoke(p1: Any?): Any? {
        val holder = p1 as DelegateViewHolder
        holder.itemView.setOnClickListener { action() }
        holder.bind(PresetAdapterBinder(holder, 1))
        return Unit
    }
}
