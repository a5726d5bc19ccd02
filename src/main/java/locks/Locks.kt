package locks

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.locks.ReentrantLock

private val locks = ConcurrentHashMap<Int, ReentrantLock>()

/** The lock kept under [key]; every call with the same key returns the same lock. */
fun acquireLock(key: Int): ReentrantLock = locks.getOrPut(key) { ReentrantLock() }
