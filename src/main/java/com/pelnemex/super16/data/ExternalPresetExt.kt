package com.pelnemex.super16.data

import com.pelnemex.super16.data.dao.HashContext
import com.pelnemex.super16.data.entities.ExternalPresetEntity
import com.pelnemex.super16.data.entities.ExternalPresetEntityChanges

data class ExternalPresetExt(
        val externalPreset: ExternalPresetEntity,

        val changes: ExternalPresetEntityChanges?,

        val hashContexts: List<HashContext>
)
{

    /**
     * hashContexts play no part in the merge; with no changes, the stored preset is returned.
     */
    fun getMerged(): ExternalPresetEntity {

        return changes?.autoMerge(externalPreset) ?: externalPreset
    }
 }

/** The merged row, read as a property where the callers use it so. */
val ExternalPresetExt.merged: ExternalPresetEntity
    get() = getMerged()
