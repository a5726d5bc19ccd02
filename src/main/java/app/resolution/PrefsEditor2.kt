package app.resolution

import android.content.SharedPreferences
import android.support.v4.media.session.b_2

object PrefsEditor2 {
    /**
     * Set by edit before its block runs, so the block's puts go through it.
     */
    var editor: SharedPreferences.Editor? = null

    val instance: PrefsEditor2
        get() = this

    var pendingEditor: SharedPreferences.Editor?
        get() = editor
        set(value) { editor = value }

    // Opens an editor on the default preferences, runs the block and applies its changes.
    fun edit(action: PrefsEditor2.() -> Unit) {
        editor = b_2.default.edit()
        action(this)
        // apply updates memory at once and writes to disk in the background.
        editor?.apply()
    }
}
