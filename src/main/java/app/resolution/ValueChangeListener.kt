package app.resolution

import com.yarolegovich.mp.AbsMaterialPreference

/**
 * Listener of the settings popup's resolution (kind 0), deferred-processing (1, pref_sound) and source
 * (2) rows. Each row with a key keeps its new value under it itself; the camera, the recorders and the
 * export read them when they next start, so nothing is applied here.
 */
class ValueChangeListener(private val kind: Int) : AbsMaterialPreference.Listener<Any?> {
    override fun onValueChanged(value: Any?) {}
}
