package app.sync

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

/** Hands a task's result to the waiting coroutine (kind 10: the analytics instance id, kind 5: a downloaded file). */
class ListenerAdapter<T>(private val cont: CancellableContinuation<T>, private val kind: Int) {
    fun invoke(value: T) {
        cont.resume(value)
    }
}
