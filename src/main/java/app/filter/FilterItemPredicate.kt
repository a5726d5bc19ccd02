/*
 * Each companion instance tests for one item type: AddFilterItem, CustomFilterItem, SortFrameJob,
 * or NormalModeItem for variant 3 and any other value.
 */
package app.filter


// Checks whether a list item belongs to the delegate selected by variant
class FilterItemPredicate(arity: Int, private val variant: Int) : TernaryFunction, kotlin.jvm.internal.Lambda<Any?>(arity) {
    companion object {
        val isAddFilterItem: TernaryFunction = FilterItemPredicate(3, 0)
        val isCustomFilterItem = FilterItemPredicate(3, 1)
        val isPresetFilterItem = FilterItemPredicate(3, 2)
        val isNormalModeItem = FilterItemPredicate(3, 3)
    }

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // The list and position arguments are cast but never used. A non-List or non-Number
        // argument still throws ClassCastException.
        p2 as List<*>
        (p3 as Number).toInt()
        if (variant == 0) {
            return p1 is AddFilterItem
        }
        if (variant == 1) {
            return p1 is CustomFilterItem
        }
        if (variant == 2) {
            return p1 is SortFrameJob
        }
        return p1 is NormalModeItem
    }

}
