/*
 * Serializes release and acquire of ObjectPool on its own lock object so that callers on different
 * threads take turns.
 */
package pool

class SynchronizedPool(maxPoolSize: Int) : ObjectPool(maxPoolSize) {
    @JvmField
    val lock = Any()

    override fun release(instance: Any): Boolean {
        synchronized(lock) {
            return super.release(instance)
        }
    }

    override fun acquire(): Any? {
        synchronized(lock) {
            return super.acquire()
        }
    }
}
