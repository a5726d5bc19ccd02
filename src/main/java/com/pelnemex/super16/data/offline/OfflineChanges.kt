package com.pelnemex.super16.data.offline

import java.lang.reflect.Modifier
import kotlin.reflect.KMutableProperty1

/**
 * A pending change of a stored row T: a mirror of T's properties, of which only those named in
 * changesMask were changed offline.
 */
abstract class OfflineChanges<T : Any> {

    var changesMask: Set<String> = emptySet()

    /**
     * Builds a new T from the stored one, taking the properties named in changesMask from this
     * change. T's fields and primary constructor follow one order, as Kotlin declares them.
     */
    @Suppress("UNCHECKED_CAST")
    fun autoMerge(entity: T): T? {
        val fields = entity.javaClass.declaredFields.filter { !Modifier.isStatic(it.modifiers) }
        val constructor = entity.javaClass.declaredConstructors.firstOrNull { c ->
            c.parameterTypes.toList() == fields.map { it.type }
        } ?: return null
        val values = fields.map { field ->
            val source = if (field.name in changesMask) this else entity
            val sourceField = source.javaClass.getDeclaredField(field.name)
            sourceField.isAccessible = true
            sourceField.get(source)
        }
        return constructor.newInstance(*values.toTypedArray()) as T
    }

    /** Changes one property of this change and marks it in changesMask, so a merge takes it. */
    @Suppress("UNCHECKED_CAST")
    fun <V> set(property: KMutableProperty1<out OfflineChanges<T>, V>, value: V) {
        (property as KMutableProperty1<OfflineChanges<T>, V>).set(this, value)
        changesMask = changesMask + property.name
    }
}
