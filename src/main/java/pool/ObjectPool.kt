/*
 * Keeps objects in a fixed-capacity LIFO pool. release pushes an instance onto the array after
 * rejecting one that is already present, and acquire pops the most recently stored instance.
 */
package pool

open class ObjectPool : androidx.core.util.Pools.Pool<Any> {
    @JvmField
    var size: Int = 0

    @JvmField
    val elements: Array<Any?>

    constructor() {
        this.elements = arrayOfNulls<Any>(256)
    }

    constructor(poolSize: Int) {
        require(poolSize > 0) { "The max pool size must be > 0" }
        this.elements = arrayOfNulls<Any>(poolSize)
    }

    /**
     * Unlike release, add skips the duplicate check and silently drops the instance when the pool
     * is full.
     */
    fun add(instance: Any?) {
        if (size < elements.size) {
            elements[size] = instance
            size++
        }
    }

    /**
     * The linear duplicate scan throws IllegalStateException, and a full pool returns false
     * without storing the instance.
     */
    override fun release(instance: Any): Boolean {
        var isPooled = false
        for (i in 0 until size) {
            if (elements[i] === instance) {
                isPooled = true
                break
            }
        }
        check(!isPooled) { "Already in the pool!" }

        if (size < elements.size) {
            elements[size] = instance
            size++
            return true
        }
        return false
    }

    /**
     * Returns null when the pool is empty; the vacated slot is nulled so the pool keeps no stale
     * reference.
     */
    override fun acquire(): Any? {
        if (size > 0) {
            val lastIndex = size - 1
            @Suppress("UNCHECKED_CAST")
            val instance = elements[lastIndex] as Any
            elements[lastIndex] = null
            size--
            return instance
        }
        return null
    }
}
