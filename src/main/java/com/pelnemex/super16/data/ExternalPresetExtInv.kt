/*
 * Merges an ExternalPresetEntityChanges row onto its base preset when there is one; otherwise it
 * creates the preset by reflection from the properties of the changes.
 */
package com.pelnemex.super16.data

import com.pelnemex.super16.data.entities.ExternalPresetEntity
import com.pelnemex.super16.data.entities.ExternalPresetEntityChanges

import kotlin.reflect.full.memberProperties
import kotlin.reflect.full.primaryConstructor

data class ExternalPresetExtInv(
    val changes: ExternalPresetEntityChanges,

    val externalPreset: ExternalPresetEntity?
) {

    fun getMerged(): ExternalPresetEntity {

        return externalPreset?.let {
            changes.autoMerge(it)
        } ?: run {
            // Without a base entity, build one from the changes' properties of the same names
            val constructor = ExternalPresetEntity::class.primaryConstructor!!
            val properties = ExternalPresetEntityChanges::class.memberProperties
            // Each parameter is looked up by name on the changes class. A name with no match
            // throws from !!, and mismatched types throw from callBy, so both classes must keep
            // their field names and types aligned.
            val arguments = constructor.parameters.map { parameter ->
                parameter to properties.find { it.name == parameter.name }!!.getter.call(changes)
            }.toMap()
            constructor.callBy(arguments) as ExternalPresetEntity
        }
    }
}
