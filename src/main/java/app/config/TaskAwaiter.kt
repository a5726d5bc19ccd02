/*
 * Wraps remote config fetchAndActivate as a suspending call that returns a Result instead of
 * throwing. Failures other than CancellationException are reported to Crashlytics and printed.
 */
package app.config

import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Awaits the remote config task and records any failure that is not a cancellation.
 */
internal suspend fun awaitRemoteConfigFetch(): Result<Boolean> {
    val result = try {
        val task = RemoteConfigFetcher.remoteConfig.fetchAndActivate()
        val success = suspendCancellableCoroutine<Boolean> { cont ->
            task.addOnSuccessListener { cont.resume(it) }
                .addOnFailureListener(ResumeOnFailure(cont, 4))
                .addOnCanceledListener(CancelListener(cont, 4))
        }
        Result.success(success)
    } catch (e: Throwable) {
        Result.failure(e)
    }
    val cause = result.exceptionOrNull()
    // Cancellation still comes back as a failure but is not reported.
    if (cause != null && cause !is CancellationException) {
        FirebaseCrashlytics.getInstance().recordException(cause)
        cause.printStackTrace()
    }
    return result
}
