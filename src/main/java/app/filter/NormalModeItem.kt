/*
 * A fixed list entry for normal mode; equals and hashCode use only its constant id, so all
 * instances compare equal.
 */
package app.filter

class NormalModeItem : CameraPreset("00000", "Normal mode") {
    override val id = "00000"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NormalModeItem) return false
        if (id != other.id) return false
        return true
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun toString(): String {
        return "NormalModeItem(id=$id)"
    }
}
