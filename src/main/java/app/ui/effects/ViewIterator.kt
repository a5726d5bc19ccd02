/*
 * Walks a ViewGroup's children, an ItemList or an array through one shared index, with kind naming
 * the source type. hasNext compares the index with the source's size on each call, so changes to
 * the source are seen at once. Only the ViewGroup kind supports remove, which steps the index back
 * and removes the element just returned, so it must follow a next.
 */
package app.ui.effects

import android.view.ViewGroup
import collections.ItemList

// kind 0 walks the children of a ViewGroup, kind 1 an ItemList, any other kind an array
class ViewIterator(val source: Any, val kind: Int) : MutableIterator<Any> {
    var index = 0

    /**
     * This secondary constructor fixes kind 2, so arrays always take the else branches.
     */
    constructor(array: Array<Any>) : this(array, 2)

    override fun hasNext(): Boolean {
        return when (kind) {
            0 -> index < (source as ViewGroup).childCount
            1 -> index < (source as ItemList).count()
            else -> index < (source as Array<Any>).size
        }
    }

    override fun next(): Any {
        when (kind) {
            0 -> {
                // getChildAt returns null past the end, which turns into
                // IndexOutOfBoundsException. The index has already been advanced by then.
                val i = index++
                return (source as ViewGroup).getChildAt(i) ?: throw IndexOutOfBoundsException()
            }
            1 -> {
                if (!hasNext()) throw NoSuchElementException()
                val i = index++
                return (source as ItemList).get(i)
            }
            else -> {
                try {
                    return (source as Array<Any>)[index++]
                } catch (e: ArrayIndexOutOfBoundsException) {
                    // Undoes the increment from the failed read, so hasNext and any later next see
                    // the same position.
                    index--
                    throw NoSuchElementException(e.message)
                }
            }
        }
    }

    override fun remove() {
        when (kind) {
            0 -> {
                // Pre-decrementing keeps the index on the next unvisited child. For example, after
                // child 2 is returned the index is 3; remove deletes child 2 and leaves the index
                // at 2, where the former child 3 now sits.
                val i = --index
                (source as ViewGroup).removeViewAt(i)
            }
            1 -> throw UnsupportedOperationException("Operation is not supported for read-only collection")
            else -> throw UnsupportedOperationException("Operation is not supported for read-only collection")
        }
    }
}
