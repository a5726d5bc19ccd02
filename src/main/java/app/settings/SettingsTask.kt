package app.settings

import android.support.v4.media.session.processorSettings
import app.presets.KEY_FILTER_ID

/** A processor setting change run through ProcessorQueue. Kind 9 saves the selected filter's id (written to disk in the background). */
class SettingsTask(private val value: String, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 9) {
            processorSettings.edit().putString(KEY_FILTER_ID, value).apply()
        }
    }
}
