/*
 * Passes the holder's item, read at click time, to the callback. A non-Boolean result throws
 * ClassCastException.
 */
package app.filter

import android.view.View
import app.adapters.DelegateViewHolder

class ItemLongClickListener(private val onLongClickCallback: UnaryFunction, private val holder: DelegateViewHolder) : View.OnLongClickListener{
    override fun onLongClick(p0: View?): Boolean {
        return onLongClickCallback.invoke(holder.item) as Boolean
    }

}
