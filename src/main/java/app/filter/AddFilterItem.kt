/*
 * A fixed list entry with a constant id and no name; equals and hashCode use only that id, so all
 * instances compare equal.
 */
package app.filter

class AddFilterItem : CameraPreset("_import", null) {
    override val id = "_import"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AddFilterItem) return false
        if (id != other.id) return false
        return true
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun toString(): String {
        return "AddFilterItem(id=$id)"
    }
}
