package app.collect

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil

/**
 * Diffs the lists of a DelegateAdapter: two DiffItems are the same entry when their listIds match
 * (other items when they are equal), their contents are the same when they are equal, and a
 * changed DiffItem hands its calculatePayload to the partial rebind.
 */
class ItemDiffCallback : DiffUtil.ItemCallback<Any?>() {
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean =
        if (oldItem is DiffItem && newItem is DiffItem) oldItem.listId == newItem.listId else oldItem == newItem

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = oldItem == newItem

    override fun getChangePayload(oldItem: Any, newItem: Any): Any? =
        if (oldItem is DiffItem && newItem is DiffItem) oldItem.calculatePayload(newItem) else null
}
