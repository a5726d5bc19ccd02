/*
 * Reports first run from the "firstrun" flag in b_2.processorSettings, and counts a missing flag
 * as true.
 */
package app.resolution

import android.content.SharedPreferences
import android.support.v4.media.session.b_2

object FirstRunPrefs {
    @JvmField
    var editor: SharedPreferences.Editor? = null

    val isFirstRun: Boolean
        get() {
            val processorSettings : SharedPreferences = b_2.processorSettings

            return processorSettings.getBoolean("firstrun", true)
        }

}
