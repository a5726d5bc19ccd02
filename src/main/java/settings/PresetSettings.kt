/*
 * Immutable holder for a named preset with an optional label, a duration in milliseconds and an
 * enabled flag. Equality and hashing cover all five fields. The companion exposes one shared
 * PresetManager under two names.
 */
package settings

import com.pelnemex.super16.presets.Preset
import app.preset.PresetManager
import app.strings.StringTable

class PresetSettings(
        val name: String,
        val label: String?,
        val durationMillis: Long,
        val preset: Preset,
        val enabled: Boolean
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PresetSettings) return false

        // The label comparison treats two null labels as equal.
        if (name != other.name) return false
        if (label != other.label) return false
        if (durationMillis != other.durationMillis) return false
        if (preset != other.preset) return false
        if (enabled != other.enabled) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        // A null label contributes 0 to the hash, so equal objects always hash the same.
        result = 31 * result + (label?.hashCode() ?: 0)
        result = 31 * result + durationMillis.hashCode()
        result = 31 * result + preset.hashCode()
        result = 31 * result + enabled.hashCode()
        return result
    }

    override fun toString(): String {
        // Field labels are decoded from StringTable on every call, and the text ends with ')'.
        val table = StringTable.table
        return StringBuilder()
                .append(StringTable.decode(-874803379575341L, table)).append(name)
                .append(StringTable.decode(-874876394019373L, table)).append(label)
                .append(StringTable.decode(-874927933626925L, table)).append(durationMillis)
                .append(StringTable.decode(-874983768201773L, table)).append(preset)
                .append(StringTable.decode(-875018127940141L, table)).append(enabled)
                .append(')')
                .toString()
    }

    companion object {
        /** The .sp16 codec (exportPreset/importPreset of app/preset/PresetCodec). */
        @JvmField
        val DEFAULT = PresetManager(0)
        /**
         * presetManager refers to the same instance as DEFAULT, not to a second manager.
         */
        @JvmField
        val presetManager = DEFAULT
    }
}
