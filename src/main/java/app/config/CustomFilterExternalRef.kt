/*
 * Holds a reflection handle to CustomFilterEntity's Boolean external property, usable on any
 * entity.
 */
package app.config

import com.pelnemex.super16.data.entities.CustomFilterEntity
import kotlin.reflect.KProperty1

object CustomFilterExternalRef {
    val instance: KProperty1<CustomFilterEntity, Boolean> = CustomFilterEntity::external
}
