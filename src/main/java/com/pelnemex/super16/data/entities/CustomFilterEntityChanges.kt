/*
 * Mirrors CustomFilterEntity field for field as an OfflineChanges record for that entity, with
 * every field but id mutable. Like the entity, it compares and hashes all fields except the data
 * bytes. Changes that differ only in data are therefore equal.
 */
package com.pelnemex.super16.data.entities

import com.pelnemex.super16.data.offline.OfflineChanges

/**
 * Only id is read-only, so it stays fixed while the other values are reassigned.
 */
data class CustomFilterEntityChanges(val id: String,
                                              var external: Boolean,
                                              var trialLocalImportCount: Long,
                                              var name: String,
                                              var code: String,
                                              var createdAt: Long,
                                              var downloadsCount: Long,
                                              var relatedPresets: Set<String>,
                                              var createdBy: String,
                                              var data: ByteArray) : OfflineChanges<CustomFilterEntity>() {

    /**
     * Checks the exact class first, so a CustomFilterEntity holding identical values is never
     * equal to a changes object.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CustomFilterEntityChanges

        if (id != other.id) return false
        if (external != other.external) return false
        if (name != other.name) return false
        if (code != other.code) return false
        if (trialLocalImportCount != other.trialLocalImportCount) return false
        if (createdAt != other.createdAt) return false
        if (downloadsCount != other.downloadsCount) return false
        if (relatedPresets != other.relatedPresets) return false
        if (createdBy != other.createdBy) return false

        return true
    }

    /**
     * Hashes the same nine fields as equals, starting from id. Here trialLocalImportCount comes
     * before createdAt, the reverse of the entity's order.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (if (external) 1231 else 1237)
        result = 31 * result + name.hashCode()
        result = 31 * result + code.hashCode()
        result = 31 * result + trialLocalImportCount.hashCode()
        result = 31 * result + createdAt.hashCode()
        result = 31 * result + downloadsCount.hashCode()
        result = 31 * result + relatedPresets.hashCode()
        result = 31 * result + createdBy.hashCode()
        // data is left out of equals and hashCode
        return result
    }
}
