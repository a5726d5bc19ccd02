/*
 * A failure listener for AwaitTask that resumes the suspended coroutine with the task's exception,
 * so the awaiting call rethrows it.
 */
package app.config

import com.google.android.gms.tasks.OnFailureListener
import kotlinx.coroutines.CancellableContinuation

class ResumeOnFailure<T>(private val continuation: CancellableContinuation<T>) : OnFailureListener {
    constructor(continuation: CancellableContinuation<T>, kind: Int) : this(continuation)

    override fun onFailure(e: Exception) {
        continuation.resumeWith(Result.failure(e))
    }
}
