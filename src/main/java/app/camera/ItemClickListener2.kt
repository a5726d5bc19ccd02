/*
 * Passes the item at a fixed index to the adapter's onSelect on click, reading the list at click
 * time.
 */
package app.camera

import android.view.View

class ItemClickListener2(val adapter: FpsAdapter, val index: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        val item = this.adapter.items[this.index]
        this.adapter.onSelect(item)
    }
}
