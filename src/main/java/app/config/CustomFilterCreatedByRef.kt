/*
 * Holds a reflection handle to CustomFilterEntity's createdBy String property, usable on any
 * entity.
 */
package app.config

import com.pelnemex.super16.data.entities.CustomFilterEntity
import kotlin.reflect.KProperty1

object CustomFilterCreatedByRef {
    val instance: KProperty1<CustomFilterEntity, String> = CustomFilterEntity::createdBy
}
