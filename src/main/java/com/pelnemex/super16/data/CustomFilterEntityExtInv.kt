/*
 * Pairs a change row with its possibly missing base filter and merges the two. Without a base,
 * getMerged builds a CustomFilterEntity by reflection from the changes alone, which needs
 * kotlin-reflect at runtime.
 */
package com.pelnemex.super16.data

import com.pelnemex.super16.data.entities.CustomFilterEntity
import com.pelnemex.super16.data.entities.CustomFilterEntityChanges

import kotlin.reflect.full.memberProperties
import kotlin.reflect.full.primaryConstructor

data class CustomFilterEntityExtInv(
        val changes: CustomFilterEntityChanges,

        val externalPreset: CustomFilterEntity?
)
{

    fun getMerged(): CustomFilterEntity? {

        return externalPreset?.let {
                changes.autoMerge(it)
            } ?: run {
                // Without a base entity, build one from the changes' properties of the same names
                val constructor = CustomFilterEntity::class.primaryConstructor!!
                val properties = CustomFilterEntityChanges::class.memberProperties
                // Every constructor parameter, optional ones included, receives the value of the
                // same-named property. A parameter with no such property makes !! throw, and a
                // value of the wrong type makes callBy throw.
                val arguments = constructor.parameters.map { parameter ->
                    parameter to properties.find { it.name == parameter.name }!!.getter.call(changes)
                }.toMap()
                constructor.callBy(arguments) as CustomFilterEntity
            }
    }
 }
