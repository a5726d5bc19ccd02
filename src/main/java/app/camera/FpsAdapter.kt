/*
 * Shows a list of frame rates, each bound into a TextView inflated from item_fps and labelled like
 * "30fps", and hands clicks on a row to an ItemClickListener2 built from this adapter and the row
 * position.
 */
package app.camera

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.handlers.ActionCallback
import com.pelnemex.super16.R

class FpsAdapter(onSelect: ActionCallback) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val onSelect: ActionCallback = onSelect

    var items: List<Int> by ObservableProperty(this)

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast assumes item_fps inflates to a TextView at its root. Otherwise binding throws
        // ClassCastException.
        val textView = holder.itemView as TextView
        textView.text = items[position].toString() + "fps"
        textView.setOnClickListener(ItemClickListener2(this, position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflate = LayoutInflater.from(parent.context).inflate(R.layout.item_fps, parent, false)
        return FpsViewHolder(inflate)
    }
}
