/*
 * A property delegate whose behaviour is chosen by its constructor through methodId. The
 * FpsAdapter form starts from an empty list and, after every assignment, diffs the old and new
 * lists with DiffUtil and dispatches the changes to the adapter. The RendererOptions form refuses
 * any change while its owner is read-only and otherwise behaves as a plain observable property.
 */
package app.camera

import androidx.recyclerview.widget.DiffUtil
import app.adapters.AdapterUpdateCallback
import app.diff.DiffItemCallback
import app.diff.ItemComparator
import app.renderer.RendererOptions
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class ObservedProperty : ObservableProperty<Any?> {
    val owner: Any
    val methodId: Int

    /**
     * methodId 0 selects the list-diffing branch of afterChange.
     */
    constructor(adapter: FpsAdapter) : super(emptyList<Any?>()) {
        this.methodId = 0
        this.owner = adapter
    }

    constructor(initialValue: Any?, options: RendererOptions) : super(initialValue) {
        this.methodId = 1
        this.owner = options
    }

    override fun afterChange(property: KProperty<*>, oldValue: Any?, newValue: Any?) {
        when (this.methodId) {
            0 -> {
                // Both values must be lists; anything else throws ClassCastException here.
                val newList = newValue as List<*>
                val oldList = oldValue as List<*>
                val comparator = ItemComparator()
                val adapter = this.owner as FpsAdapter
                // The diff is computed synchronously during the assignment, and its updates reach
                // the adapter within that same call.
                DiffUtil.calculateDiff(
                    DiffItemCallback(oldList, newList, comparator)
                ).dispatchUpdatesTo(AdapterUpdateCallback(adapter, 21))
            }
            else -> super.afterChange(property, oldValue, newValue)
        }
    }

    override fun beforeChange(property: KProperty<*>, oldValue: Any?, newValue: Any?): Boolean {
        return when (this.methodId) {
            1 -> {
                // Throwing stops the write, so the stored value stays as it was; returning true
                // lets it through.
                if ((this.owner as RendererOptions).isReadonly) {
                    throw IllegalStateException("Cannot modify readonly DescriptorRendererOptions")
                }
                true
            }
            else -> super.beforeChange(property, oldValue, newValue)
        }
    }
}
