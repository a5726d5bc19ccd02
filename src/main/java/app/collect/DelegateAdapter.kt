package app.collect

import I0.P_2
import I0.q0_2
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.core.ExternalPresetDao2
import app.dialogs.ClickHandler
import app.prefs.Prefs
import app.tabs.TabItem
import app.tabs.TabViewHolder
import com.pelnemex.super16.R
import java.util.ArrayList

/**
 * Mode 0 hands item views to registered adapter delegates and diffs submitted lists;
 * mode 1 shows a plain list of tab items.
 */
class DelegateAdapter : P_2 {
    /**
     * Mode 0 treats dataSource as the differ and source as the delegate registry. Any other mode
     * casts source to an ArrayList of TabItem and dataSource to ExternalPresetDao2, which must be
     * assigned before use.
     */
    var mode: Int
    var dataSource: Any? = null
    var source: Any? = null

    constructor() : super() {
        mode = 1
    }

    constructor(list: List<*>) : super() {
        mode = 0
        val diffCallback = ItemDiffCallback()
        val delegates = t3.a_2()
        delegates.a = u.k_2()
        dataSource = I0.g_2(this, diffCallback)
        source = delegates
        // Each delegate takes the first free view type at or above the registry's size, so
        // registration order fixes the types handed out.
        for (delegate in list as List<u3.c_2?>) {
            val registered = (source as t3.a_2).a
            var viewType = registered.c
            // Look for the first view type that has no delegate yet
            while (registered.d(viewType) != null) {
                // 2147483646 is Integer.MAX_VALUE minus one, which is kept for the fallback
                // delegate. Reaching it means no free type is left.
                if (++viewType == 2147483646) {
                    throw IllegalArgumentException("Oops, we are very close to Integer.MAX_VALUE. It seems that there are no more free and unused view type integers left to add another AdapterDelegate.")
                }
            }
            // A null entry throws here, after the earlier entries are already registered. Entries
            // after it are never registered.
            if (delegate == null) {
                throw NullPointerException("AdapterDelegate is null!")
            }
            if (viewType == 2147483646) {
                throw IllegalArgumentException("The view type = 2147483646 is reserved for fallback adapter delegate (see setFallbackDelegate() ). Please use another view type.")
            }
            if (registered.d(viewType) != null) {
                throw IllegalArgumentException(
                    "An AdapterDelegate is already registered for the viewType = " + viewType +
                        ". Already registered AdapterDelegate is " + registered.d(viewType)
                )
            }
            registered.e(viewType, delegate)
        }
    }

    override fun a(): Int {
        return when (mode) {
            0 -> (dataSource as I0.g_2).f.size
            else -> (source as ArrayList<*>).size
        }
    }

    /**
     * Delegates are tried in registration order and the first whose predicate accepts the item
     * wins. If no delegate matches, this throws, so every item must be claimed.
     */
    override fun c(i: Int): Int {
        return when (mode) {
            0 -> {
                val items = (dataSource as I0.g_2).f
                val delegates = source as t3.a_2
                if (items == null) {
                    throw NullPointerException("Items datasource is null!")
                }
                val registered = delegates.a
                val count = registered.c
                for (index in 0 until count) {
                    val delegate = registered.b[index] as u3.c_2
                    val item = items.get(i)
                    if (delegate.b.b(item, items, i) as Boolean) {
                        return registered.a[index]
                    }
                }
                throw NullPointerException("No AdapterDelegate added that matches position=$i in data source")
            }
            else -> super.c(i)
        }
    }

    override fun f(holder: q0_2, i: Int) {
        when (mode) {
            0 -> {
                val items = (dataSource as I0.g_2).f
                val delegates = source as t3.a_2
                delegates.b(items, i, holder, null)
            }
            else -> {
                val tabs = source
                val item = (tabs as ArrayList<*>).get(i)
                item as TabItem
                holder as TabViewHolder
                val title = item.title
                val textView = holder.titleView
                textView.text = title
                val clickHandler = ClickHandler(6, holder, item)
                val itemView = holder.a
                itemView.setOnClickListener(clickHandler)
            }
        }
    }

    /**
     * Payloads go through to the delegates for partial rebinds. The overload without payloads
     * passes null.
     */
    override fun g(holder: q0_2, i: Int, list: MutableList<Any?>) {
        when (mode) {
            0 -> {
                val items = (dataSource as I0.g_2).f
                val delegates = source as t3.a_2
                delegates.b(items, i, holder, list)
            }
            else -> super.g(holder, i, list)
        }
    }

    override fun h(group: ViewGroup, i: Int): q0_2 {
        return when (mode) {
            0 -> {
                // Only view types assigned in the constructor resolve. An unknown type throws.
                val delegate = (source as t3.a_2).a(i)
                if (delegate == null) {
                    throw NullPointerException("No AdapterDelegate added for ViewType $i")
                }
                val layoutInflater = LayoutInflater.from(group.getContext())
                val binding = delegate.a.invoke(layoutInflater, group) as V0.a_2
                val holder = u3.b_2(binding)
                // The delegate's setup callback runs once per created holder, not on every bind.
                delegate.c.invoke(holder)
                holder
            }
            else -> {
                // attachToRoot is false because the RecyclerView attaches the row itself. The
                // parent is still passed so layout params resolve.
                val inflate = LayoutInflater.from(group.getContext()).inflate(R.layout.tabs_item, group, false)
                val holder = TabViewHolder(inflate)
                val dao = dataSource as ExternalPresetDao2
                holder.dao = dao
                val context = inflate.getContext()
                // One theme foreground colour tints both the title and the icon. The progress view
                // starts hidden.
                val color = Prefs.of(context).theme(context).foregroundColor(context)
                val textView = inflate.findViewById<TextView>(R.id.switch_text)
                holder.titleView = textView
                val textView2 = holder.titleView
                textView2.setTextColor(color)
                val imageView = inflate.findViewById<ImageView>(R.id.image)
                imageView.setColorFilter(color, PorterDuff.Mode.SRC_IN)
                inflate.findViewById<View>(R.id.progress).visibility = View.GONE
                holder
            }
        }
    }

    /**
     * Each of the four holder hooks throws if the holder's view type has no delegate. In mode 1
     * they do nothing.
     */
    override fun i(holder: q0_2) {
        when (mode) {
            0 -> {
                val delegates = source as t3.a_2
                val delegate = delegates.a(holder.f)
                if (delegate == null) {
                    throw NullPointerException("No delegate found for $holder for item at position = ${holder.b()} for viewType = ${holder.f}")
                }
                holder as u3.b_2
            }
        }
    }

    /**
     * After the check, the holder's optional Q callback runs if it is set.
     */
    override fun j(holder: q0_2) {
        when (mode) {
            0 -> {
                val delegates = source as t3.a_2
                val delegate = delegates.a(holder.f)
                if (delegate == null) {
                    throw NullPointerException("No delegate found for $holder for item at position = ${holder.b()} for viewType = ${holder.f}")
                }
                (holder as u3.b_2).Q?.invoke()
            }
        }
    }

    /**
     * After the check, the holder's optional R callback runs if it is set.
     */
    override fun k(holder: q0_2) {
        when (mode) {
            0 -> {
                val delegates = source as t3.a_2
                val delegate = delegates.a(holder.f)
                if (delegate == null) {
                    throw NullPointerException("No delegate found for $holder for item at position = ${holder.b()} for viewType = ${holder.f}")
                }
                (holder as u3.b_2).R?.invoke()
            }
        }
    }

    override fun l(holder: q0_2) {
        when (mode) {
            0 -> {
                val delegates = source as t3.a_2
                val delegate = delegates.a(holder.f)
                if (delegate == null) {
                    throw NullPointerException("No delegate found for $holder for item at position = ${holder.b()} for viewType = ${holder.f}")
                }
                holder as u3.b_2
            }
        }
    }

    /**
     * Valid only in mode 0, where dataSource is the differ.
     */
    fun setItems(list: List<Any>) {
        (dataSource as I0.g_2).b(list, null)
    }

    fun setItemsWithCallback(items: List<Any>, callback: () -> Unit) {
        // Kind 0 runs the callback without resetting any flag.
        val runnable = RunnableAction(callback, 0)
        (dataSource as I0.g_2).b(items, runnable)
    }
}
