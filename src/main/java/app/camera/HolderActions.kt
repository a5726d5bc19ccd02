package app.camera

import app.adapters.DelegateViewHolder

/*
 * The row set-up steps of the presets popup's holders (AdapterSetupAction) on the adapterdelegates4
 * view-binding holder: a bind step run for every (re)bind, and a step run when the row is attached.
 */
fun DelegateViewHolder.onItemsChanged(step: (Any?) -> Any?) = bind { step(it) }

fun DelegateViewHolder.addAction(step: () -> Unit) = onViewAttachedToWindow(step)
