package app.camera

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * FpsAdapter's `items` delegate: ObservedProperty kind 0 (the list diffed into the adapter), typed as
 * the adapter's List<Int>.
 */
class ObservableProperty(adapter: FpsAdapter) : ReadWriteProperty<Any?, List<Int>> {
    private val property = ObservedProperty(adapter)

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): List<Int> =
        this.property.getValue(thisRef, property) as List<Int>

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: List<Int>) =
        this.property.setValue(thisRef, property, value)
}
