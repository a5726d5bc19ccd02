package app.adapters

import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView

/**
 * The target of a list diff (ObservedProperty, kind 21): each insert, removal, move and change is
 * handed to the adapter's notify call, which is recyclerview's AdapterListUpdateCallback.
 */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun AdapterUpdateCallback(adapter: RecyclerView.Adapter<*>, kind: Int): ListUpdateCallback =
    AdapterListUpdateCallback(adapter)
