/*
 * Suspends until the task succeeds, then emits the result into the collector; ResumeOnFailure and
 * CancelListener receive the continuation with argument 1 for failure and cancellation.
 */
package app.config

import com.google.android.gms.tasks.Task
import kotlin.coroutines.resume
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun <T> FlowCollector<T>.awaitTaskSuccess(task: Task<T>) {
    this.emit(
        suspendCancellableCoroutine { cont ->
            task.addOnSuccessListener { cont.resume(it) }
            task.addOnFailureListener(ResumeOnFailure(cont, 1))
            task.addOnCanceledListener(CancelListener(cont, 1))
        }
    )
}
