/*
 * Holds a reflection handle to CustomFilterEntity's createdBy String property, usable on any
 * entity.
 */
package app.config

import com.pelnemex.super16.data.entities.CustomFilterEntity
import kotlin.reflect.KProperty1

object CustomFilterCreatedByRefAlt {
    val instance: KProperty1<CustomFilterEntity, String> = CustomFilterEntity::createdBy
}
