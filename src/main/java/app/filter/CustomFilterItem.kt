/*
 * Wraps a stored CustomFilterEntity as a list preset, passing its id and name to CameraPreset and
 * reading listId and code from it. entity and filter both return that same object.
 */
package app.filter

import com.pelnemex.super16.data.entities.CustomFilterEntity

class CustomFilterItem(val filterData: CustomFilterEntity) : CameraPreset(filterData.id, filterData.name) {
    var enabled = true;

    override val listId: String
        get() = filterData.id

    /** The purchase check and the renderer read the stored row under these names. */
    val entity: CustomFilterEntity
        get() = filterData

    val filter: CustomFilterEntity
        get() = filterData

    override val code: String
        get() = filterData.code

    /**
     * equals also compares enabled, so toggling it changes both equality and hashCode. Do not
     * toggle an item while it is held in a hash-based set or used as a map key.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CustomFilterItem) return false
        if (filterData != other.filterData) return false
        if (enabled != other.enabled) return false
        return true
    }

    override fun hashCode(): Int {
        var result = filterData.hashCode()
        result = 31 * result + enabled.hashCode()
        return result
    }

    override fun toString(): String {
        return "CustomFilterItem(filterData=$filterData, enabled=$enabled)"
    }

}
