package com.pelnemex.super16.data

import com.pelnemex.super16.data.entities.CustomFilterEntity
import com.pelnemex.super16.data.entities.CustomFilterEntityChanges

data class CustomFilterEntityExt(
        val entity: CustomFilterEntity,

        val changes: CustomFilterEntityChanges?
)
{

    /**
     * Pending changes are laid over the stored entity; without changes, the entity comes back as
     * is.
     */
    fun getMerged(): CustomFilterEntity {

        return changes?.autoMerge(entity) ?: entity
    }
 }

/** The merged row, read as a property where the callers use it so. */
val CustomFilterEntityExt.merged: CustomFilterEntity
    get() = getMerged()
