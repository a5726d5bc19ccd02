package app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding

/** A list adapter delegate of the adapterdelegates4 view-binding DSL, and its view holder. */
typealias ViewBindingDelegate = AdapterDelegate<List<Any?>>
typealias DelegateViewHolder = AdapterDelegateViewBindingViewHolder<Any?, ViewBinding>

/** The DSL's delegate from the strip's three parts: the binding factory, the item predicate and the holder set-up. */
fun ViewBindingDelegate(
    binding: (LayoutInflater, ViewGroup) -> Any?,
    on: (Any?, Any?, Any?) -> Any?,
    setup: (Any?) -> Any?
): ViewBindingDelegate = adapterDelegateViewBinding<Any?, Any?, ViewBinding>(
    { inflater, parent -> binding(inflater, parent) as ViewBinding },
    { item, items, position -> on(item, items, position) as Boolean },
    block = { setup(this) }
)

/** The strip's cell taps pass the holder's position on (the wheel turns to it). */
val DelegateViewHolder.preset: Any?
    get() = bindingAdapterPosition

/** The row binders read the holder's item and its adapter position as calls. */
fun DelegateViewHolder.item(): Any? = item

fun DelegateViewHolder.position(): Int = bindingAdapterPosition

/** The holder's row view under the kotlin-android-extensions LayoutContainer name. */
val DelegateViewHolder.containerView: android.view.View
    get() = itemView
