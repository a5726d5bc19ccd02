/*
 * Batches writes to b_2.processorSettings. edit opens one editor, exposes it through editor while
 * block runs, then applies it, all under this object's lock.
 */
package app.resolution

import android.content.SharedPreferences
import android.support.v4.media.session.b_2
import app.functions.UnaryFunction

object PrefsEditor {
    @JvmField
    var pendingEditor: SharedPreferences.Editor? = null

    val instance: PrefsEditor
        get() = this

    var editor: SharedPreferences.Editor?
        get() = pendingEditor
        set(value) { pendingEditor = value }

    fun edit(block: (PrefsEditor) -> Any?) {
        synchronized(this) {
            val processorSettings : SharedPreferences = b_2.processorSettings
            pendingEditor = processorSettings.edit()
            // If block throws, apply is skipped and the lock is released, so none of its writes
            // are saved.
            block.invoke(this)
            pendingEditor?.apply()
        }
    }

    fun submit(block: (PrefsEditor) -> Any?) = edit(block)
}
