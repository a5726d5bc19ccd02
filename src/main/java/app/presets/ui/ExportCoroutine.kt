package app.presets.ui

import app.adapters.DelegateViewHolder
import app.ralbero.PresetListActions
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** The share-row click's export (ItemClickListener kind 7): the preset's file handed to the list actions. */
@Suppress("UNUSED_PARAMETER")
fun ExportCoroutine(holder: DelegateViewHolder, actions: PresetListActions, continuation: Continuation<*>?): suspend CoroutineScope.() -> Unit =
    { PresetFileExporter(holder, actions).export() }
