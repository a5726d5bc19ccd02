package app.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import app.adapters.ViewBindingDelegate

/**
 * One row type of the presets popup's list: [on] claims the items of that type, [binding] inflates
 * the row and [setup] wires the holder (the adapterdelegates4 view-binding delegate).
 */
fun BindingDelegate(
    on: (Any?, Any?, Any?) -> Any?,
    binding: (LayoutInflater, ViewGroup) -> Any?,
    setup: (Any?) -> Any?
): ViewBindingDelegate = ViewBindingDelegate(binding, on, setup)
