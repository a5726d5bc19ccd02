/*
 * Device checks read from Build: isOldAndroid is 1 when the release string equals either of two
 * fixed values and 0 otherwise, computed once on first access of the object, while isKnownDevice
 * tests manufacturer and model prefix on every call.
 */
package app.camera

import android.os.Build
import app.strings.StringTable

object DeviceQuirks {
    val isOldAndroid: Int

    init {
        var matched = 1
        val release = Build.VERSION.RELEASE
        if (!release.equals(StringTable.decode(-233526107576877L, StringTable.table), ignoreCase = true)) {
            matched = if (release == StringTable.decode(-233534697511469L, StringTable.table)) 1 else 0
        }
        isOldAndroid = matched
    }

    fun isKnownDevice(): Boolean {
        return Build.MANUFACTURER.equals(StringTable.decode(-218850204326445L, StringTable.table), ignoreCase = true) && Build.MODEL.startsWith(StringTable.decode(-220602550983213L, StringTable.table))
    }
}
