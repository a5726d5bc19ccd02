/*
 * Suspends until a Play services Task succeeds, fails or is cancelled, then emits the success
 * value to the collector; failure and cancellation go to separate listener objects.
 */
package app.config

import com.google.android.gms.tasks.Task
import kotlin.coroutines.resume
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.suspendCancellableCoroutine

class AwaitTaskCoroutine(
    val task: Task<Any>,
) {
    suspend fun run(collector: FlowCollector<Any>) {
        val result = suspendCancellableCoroutine<Any> { cont ->
            task.addOnSuccessListener { cont.resume(it) }
            task.addOnFailureListener(ResumeOnFailure(cont, 3))
            task.addOnCanceledListener(CancelListener(cont, 3))
        }
        collector.emit(result)
    }
}
