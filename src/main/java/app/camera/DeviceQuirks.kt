package app.camera

import android.os.Build
import app.strings.StringTable

/**
 * Device checks evaluated from build properties. The init block runs once, on first access.
 */
object DeviceQuirks {
    val isOldAndroid: Int

    init {
        isOldAndroid = 0
        val release = Build.VERSION.RELEASE
        if (!release.equals(StringTable.decode(-233526107576877L, StringTable.table), ignoreCase = true)) {
            release == StringTable.decode(-233534697511469L, StringTable.table)
        }
    }

    /**
     * Requires both a manufacturer match (case-insensitive) and a model prefix match.
     */
    fun isKnownDevice(): Boolean {
        return Build.MANUFACTURER.equals(StringTable.decode(-218850204326445L, StringTable.table), ignoreCase = true) && Build.MODEL.startsWith(StringTable.decode(-220602550983213L, StringTable.table))
    }
}
