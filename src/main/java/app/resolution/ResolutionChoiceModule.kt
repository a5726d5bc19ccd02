/*
 * Connects the resolution choice preference to the settings popup. wrapCallback replaces the
 * caller's callback with a ResolutionCallback that also holds the activity, the label and switch
 * views, the handler and the popup. onSelected marks the popup as changed by the user and forwards
 * the prefixed value to the popup's listener.
 */
package app.resolution

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.widget.TextView
import app.input.ChoiceCallback
import app.strings.StringTable
import app.widget.internal.PreviewFrameJob
import com.pelnemex.super16.widget.MaterialChoicePreferenceManual
import com.yarolegovich.mp.MaterialSwitchPreference

class ResolutionChoiceModule(private val popup: SettingsPopup,
                             private val choicePreference: MaterialChoicePreferenceManual,
                             private val activity: Activity,
                             private val titleView: TextView,
                             private val switchPreference: MaterialSwitchPreference,
                             private val handler: Handler,
                             ctx: Context
) : PreviewFrameJob(ctx, StringTable.lookup(-167460920629805L, StringTable.table)) {

    /**
     * Sets userSelected before notifying the listener, so restoreCards() will not fade the cards back in. The
     * listener receives a fixed prefix followed by the chosen value.
     */
    override fun onSelected(selected: String) {
        popup.userSelected = true
        popup.listener.onSelected(StringTable.lookup(-167538230041133L, StringTable.table) + selected)
    }

    /**
     * Every argument other than callback reaches PreviewFrameJob unchanged. SettingsPopup passes
     * its label2 view and soundPreference here as titleView and switchPreference.
     */
    override fun wrapCallback(prefKey: String?, title: String?,
                              entries: kotlin.Array<CharSequence?>?, entryValues: kotlin.Array<CharSequence?>?,
                              selectedIndex: Int, callback: ChoiceCallback?) {
        super.wrapCallback(
                prefKey, title, entries, entryValues, selectedIndex,
                ResolutionCallback(callback, choicePreference, activity, titleView, switchPreference, handler, popup)
        )
    }

}
