/*
 * Decides whether a failed flow should be retried, pausing before each retry it allows.
 */
package app.config

import kotlinx.coroutines.delay

// retryWhen predicate; mode 4 logs and backs off before always retrying
class RetryWithBackoff(private val mode: Int) {
    suspend fun invoke(_cause: Throwable, attempt: Long): Boolean = when (mode) {
        4 -> {
            androidx.work.Logger.get().error(androidx.work.Logger.tagWithPrefix("UnfinishedWorkListener"), "Cannot check for unfinished work", _cause)
            val maxWait = java.util.concurrent.TimeUnit.HOURS.toMillis(1)
            // The backoff is linear and capped at one hour: attempt 3 waits 90,000 ms, and from
            // attempt 120 on every wait is 3,600,000 ms.
            delay(Math.min(attempt * 30000, maxWait))
            true
        }
        else -> {
            (_cause is Exception && attempt < 50).also {
                if (it) {        // pause between retries
                    delay(1000)
                }
            }
        }
    }
}
