/*
 * One module class serves three choice preferences, told apart by mode. The mode picks the
 * string-table value given to PreviewFrameJob and the index given to the ModeCallback that
 * replaces the caller's callback.
 */
package app.resolution

import android.content.Context
import app.input.ChoiceCallback
import app.strings.StringTable
import app.widget.internal.PreviewFrameJob
import com.pelnemex.super16.widget.MaterialChoicePreferenceManual

class ModeChoiceModule(private val choicePreference: MaterialChoicePreferenceManual,
                       ctx: Context,
                       private val mode: Int
) : PreviewFrameJob(ctx, when (mode) {
    1 -> StringTable.lookup(-177116007111213L, StringTable.table)
    2 -> StringTable.lookup(-167795928078893L, StringTable.table)
    else -> StringTable.lookup(-167375021283885L, StringTable.table)
}) {

    override fun onSelected(selected: String) {

    }

    override fun wrapCallback(prefKey: String?, title: String?,
                              entries: kotlin.Array<CharSequence?>?, entryValues: kotlin.Array<CharSequence?>?,
                              selectedIndex: Int, callback: ChoiceCallback?) {

        when (mode) {
            0 -> super.wrapCallback(
                    prefKey, title, entries, entryValues, selectedIndex,
                    ModeCallback(callback, choicePreference, 0)
            )
            1 -> super.wrapCallback(
                    prefKey, title, entries, entryValues, selectedIndex,
                    ModeCallback(callback, choicePreference, 1)
            )
            else -> super.wrapCallback(
                    prefKey, title, entries, entryValues, selectedIndex,
                    ModeCallback(callback, choicePreference, 2)
            )
        }
    }

}
