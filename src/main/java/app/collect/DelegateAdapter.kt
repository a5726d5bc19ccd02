/*
 * Connects a RecyclerView to adapter-delegates. The constructor registers each supplied delegate
 * under the lowest free view type. Lists go in through setItems or setItemsWithCallback to an
 * AsyncListDiffer, and every adapter callback reads the differ's current list and forwards it to
 * the delegate manager. Both objects sit in untyped fields and are cast back on each call, so the
 * constructor sets them before anything else. In any mode but 0 the adapter reports zero items, so
 * no holders are created or bound.
 */
package app.collect

import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapters.ViewBindingDelegate
import com.hannesdorfmann.adapterdelegates4.AdapterDelegatesManager
import java.util.ArrayList

/**
 * Mode 0 hands item views to registered adapter delegates and diffs submitted lists;
 * mode 1 (the gallery's tab list) has no caller and is not built.
 */
class DelegateAdapter : RecyclerView.Adapter<ViewHolder> {
    /**
     * Mode 0 treats dataSource as the differ and source as the delegate registry.
     */
    var mode: Int
    var dataSource: Any? = null
    var source: Any? = null

    constructor(list: List<*>) : super() {
        mode = 0
        val diffCallback = ItemDiffCallback()
        val delegates = AdapterDelegatesManager<List<Any?>>()
        // The differ is given this adapter, so it sends its insert, remove, move and change
        // notifications straight here once a diff finishes, with the callback deciding which items
        // are equal.
        dataSource = AsyncListDiffer(this, diffCallback)
        source = delegates
        // The cast is unchecked, and delegates are registered in list order. Each pass takes the
        // lowest free type, so three delegates get view types 0, 1 and 2.
        for (delegate in list as List<ViewBindingDelegate?>) {
            val registered = source as AdapterDelegatesManager<List<Any?>>
            var viewType = 0
            // Look for the first view type that has no delegate yet
            while (registered.getDelegateForViewType(viewType) != null) {
                // The scan stops before 2147483646, the value the library keeps for the fallback
                // delegate, so that type is never handed out.
                if (++viewType == 2147483646) {
                    throw IllegalArgumentException("Oops, we are very close to Integer.MAX_VALUE. It seems that there are no more free and unused view type integers left to add another AdapterDelegate.")
                }
            }
            // A null entry is rejected only after the free type is found, and delegates registered
            // earlier in the loop remain in the manager when this throws.
            if (delegate == null) {
                throw NullPointerException("AdapterDelegate is null!")
            }
            if (viewType == 2147483646) {
                throw IllegalArgumentException("The view type = 2147483646 is reserved for fallback adapter delegate (see setFallbackDelegate() ). Please use another view type.")
            }
            if (registered.getDelegateForViewType(viewType) != null) {
                throw IllegalArgumentException(
                    "An AdapterDelegate is already registered for the viewType = " + viewType +
                        ". Already registered AdapterDelegate is " + registered.getDelegateForViewType(viewType)
                )
            }
            registered.addDelegate(viewType, delegate)
        }
    }

    /** The differ's current list. */
    val items: List<Any?>
        get() = (dataSource as AsyncListDiffer<Any?>).currentList

    /**
     * This reads the differ's current list, which is empty until the first submitted list has been
     * applied.
     */
    override fun getItemCount(): Int {
        return when (mode) {
            0 -> items.size
            else -> 0
        }
    }

    /**
     * The manager asks the registered delegates which one handles the item at i and returns that
     * delegate's key as the view type.
     */
    override fun getItemViewType(i: Int): Int {
        return when (mode) {
            0 -> {
                val delegates = source as AdapterDelegatesManager<List<Any?>>
                if (items == null) {
                    throw NullPointerException("Items datasource is null!")
                }
                return delegates.getItemViewType(items, i)
            }
            else -> super.getItemViewType(i)
        }
    }

    /**
     * Binds without a payload list, so the delegate does a full bind.
     */
    override fun onBindViewHolder(holder: ViewHolder, i: Int) {
        when (mode) {
            0 -> {
                val delegates = source as AdapterDelegatesManager<List<Any?>>
                delegates.onBindViewHolder(items, i, holder, null)
            }
        }
    }

    /**
     * RecyclerView calls this overload when changes are sent with payloads. They are passed
     * through unchanged so a delegate can do a partial bind.
     */
    override fun onBindViewHolder(holder: ViewHolder, i: Int, list: MutableList<Any?>) {
        when (mode) {
            0 -> {
                val delegates = source as AdapterDelegatesManager<List<Any?>>
                delegates.onBindViewHolder(items, i, holder, list)
            }
            else -> super.onBindViewHolder(holder, i, list)
        }
    }

    /**
     * i comes from getItemViewType. The check puts the missing view type into the error before the
     * manager is asked to inflate.
     */
    override fun onCreateViewHolder(group: ViewGroup, i: Int): ViewHolder {
        return when (mode) {
            0 -> {
                val delegates = source as AdapterDelegatesManager<List<Any?>>
                val delegate = delegates.getDelegateForViewType(i)
                if (delegate == null) {
                    throw NullPointerException("No AdapterDelegate added for ViewType $i")
                }
                delegates.onCreateViewHolder(group, i)
            }
            else -> throw IllegalStateException("mode $mode")
        }
    }

    /**
     * Each of the four holder hooks throws if the holder's view type has no delegate.
     */
    override fun onViewRecycled(holder: ViewHolder) {
        when (mode) {
            0 -> {
                val delegates = source as AdapterDelegatesManager<List<Any?>>
                val delegate = delegates.getDelegateForViewType(holder.itemViewType)
                if (delegate == null) {
                    throw NullPointerException("No delegate found for $holder for item at position = ${holder.adapterPosition} for viewType = ${holder.itemViewType}")
                }
                // The manager picks the delegate by the holder's own itemViewType, so the holder
                // reaches the delegate that created it.
                delegates.onViewRecycled(holder)
            }
        }
    }

    override fun onViewAttachedToWindow(holder: ViewHolder) {
        when (mode) {
            0 -> {
                val delegates = source as AdapterDelegatesManager<List<Any?>>
                val delegate = delegates.getDelegateForViewType(holder.itemViewType)
                if (delegate == null) {
                    throw NullPointerException("No delegate found for $holder for item at position = ${holder.adapterPosition} for viewType = ${holder.itemViewType}")
                }
                delegates.onViewAttachedToWindow(holder)
            }
        }
    }

    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        when (mode) {
            0 -> {
                val delegates = source as AdapterDelegatesManager<List<Any?>>
                val delegate = delegates.getDelegateForViewType(holder.itemViewType)
                if (delegate == null) {
                    throw NullPointerException("No delegate found for $holder for item at position = ${holder.adapterPosition} for viewType = ${holder.itemViewType}")
                }
                delegates.onViewDetachedFromWindow(holder)
            }
        }
    }

    override fun onFailedToRecycleView(holder: ViewHolder): Boolean {
        when (mode) {
            0 -> {
                val delegates = source as AdapterDelegatesManager<List<Any?>>
                val delegate = delegates.getDelegateForViewType(holder.itemViewType)
                if (delegate == null) {
                    throw NullPointerException("No delegate found for $holder for item at position = ${holder.adapterPosition} for viewType = ${holder.itemViewType}")
                }
                return delegates.onFailedToRecycleView(holder)
            }
        }
        // In other modes false lets RecyclerView discard the view rather than force it to be
        // reused.
        return false
    }

    /**
     * submitList diffs off the main thread and applies the result later, so items and getItemCount
     * still show the old list right after this returns. Submitting the same list instance again is
     * ignored by the differ.
     */
    fun setItems(list: List<Any>) {
        (dataSource as AsyncListDiffer<Any?>).submitList(list, null)
    }

    /**
     * The callback runs once the new list is committed, which is when items first reflects it. Use
     * this when following code must read the new list.
     */
    fun setItemsWithCallback(items: List<Any>, callback: () -> Unit) {
        // SAM conversion turns the Kotlin lambda into the Runnable that the differ expects.
        val runnable = Runnable(callback)
        (dataSource as AsyncListDiffer<Any?>).submitList(items, runnable)
    }
}
