/*
 * Holds a reflection handle to CustomFilterEntity's relatedPresets property, a set of String
 * values.
 */
package app.config

import com.pelnemex.super16.data.entities.CustomFilterEntity
import kotlin.reflect.KProperty1

object CustomFilterRelatedPresetsRefAlt3 {
    val instance: KProperty1<CustomFilterEntity, Set<String>> = CustomFilterEntity::relatedPresets
}
