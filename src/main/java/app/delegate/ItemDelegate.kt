package app.delegate

import android.view.LayoutInflater
import android.view.ViewGroup
import app.adapters.ViewBindingDelegate

/**
 * A list delegate of the popups' pagers (adapterdelegates4 view-binding DSL): the binding factory, the
 * item-type predicate (item, list, position) and the holder set-up.
 */
fun ItemDelegate(
    binding: (LayoutInflater, ViewGroup) -> Any,
    on: (Any?, List<Any?>, Int) -> Boolean,
    setup: (Any) -> Any?
): ViewBindingDelegate = ViewBindingDelegate(
    binding,
    { item, items, position -> on(item, items as List<Any?>, position as Int) },
    { holder -> setup(holder!!) }
)
