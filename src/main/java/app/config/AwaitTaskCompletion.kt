/*
 * Suspends until the Play services task succeeds and emits its result to the collector; failure
 * and cancellation are handed to ResumeOnFailure and CancelListener with argument 2.
 */
package app.config

import com.google.android.gms.tasks.Task
import kotlin.coroutines.resume
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun <T> FlowCollector<T>.awaitTaskCompletion(task: Task<T>) {
    this.emit(
        suspendCancellableCoroutine { cont ->
            task.addOnSuccessListener { cont.resume(it) }
            task.addOnFailureListener(ResumeOnFailure(cont, 2))
            task.addOnCanceledListener(CancelListener(cont, 2))
        }
    )
}
