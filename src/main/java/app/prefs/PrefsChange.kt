package app.prefs

import app.camera.StabilizationMode
import app.player.IntObservable
import app.resolution.PrefsEditor

/**
 * PrefsEditor blocks that store one camera choice. Kind 1: the fps observable's value under fps;
 * kind 2: the stabilisation mode's ordinal under KEY_STAB.
 */
class PrefsChange(private val value: Any?, private val kind: Int) : (PrefsEditor) -> Unit {
    override fun invoke(prefs: PrefsEditor) {
        if (kind == 1) {
            prefs.editor?.putInt("fps", (value as IntObservable).bits.get())
        }
        if (kind == 2) {
            prefs.editor?.putInt("KEY_STAB", (value as StabilizationMode).ordinal)
        }
    }
}
