/*
 * Turns a Play services Task into one flow emission: the coroutine suspends until the task
 * succeeds and then emits its result, while a failure rethrows the exception and cancellation
 * cancels the coroutine.
 */
package app.config

import com.google.android.gms.tasks.Task
import kotlin.coroutines.resume
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.suspendCancellableCoroutine

class AwaitTask<T>(private val task: Task<T>) {
    suspend operator fun invoke(collector: FlowCollector<T>) {
        val result = suspendCancellableCoroutine<T> { cont ->
            task.addOnSuccessListener { cont.resume(it) }
            task.addOnFailureListener(ResumeOnFailure(cont))
            task.addOnCanceledListener { cont.cancel() }
        }
        collector.emit(result)
    }
}
