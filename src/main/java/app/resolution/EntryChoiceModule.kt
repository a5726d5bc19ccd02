/*
 * Plugs an entry choice preference into PreviewFrameJob. The module passes one string-table value
 * to the base constructor. When the base class is asked to wrap a choice callback, the module
 * supplies an EntryCallback in its place.
 */
package app.resolution

import android.content.Context
import android.os.Handler
import app.entry.EntryCallback
import app.input.ChoiceCallback
import app.strings.StringTable
import app.widget.internal.PreviewFrameJob
import com.pelnemex.super16.widget.MaterialChoicePreferenceManual

class EntryChoiceModule(private val choicePreference: MaterialChoicePreferenceManual, private val handler: Handler, private val popup: SettingsPopup,
                        ctx: Context
) : PreviewFrameJob(ctx, StringTable.lookup(-177193316522541L, StringTable.table)) {

    override fun onSelected(selected: String) {

    }

    override fun wrapCallback(prefKey: String?, title: String?,
                              entries: kotlin.Array<CharSequence?>?, entryValues: kotlin.Array<CharSequence?>?,
                              selectedIndex: Int, callback: ChoiceCallback?) {
        // The caller's callback is kept: EntryCallback gets it along with the preference, this
        // module, the shared handler and the popup. Every other argument reaches the base class
        // unchanged.
        super.wrapCallback(
                prefKey, title, entries, entryValues, selectedIndex,
                EntryCallback(callback, choicePreference, this, handler, popup)
        )
    }

}
