package app.collect

import kotlin.coroutines.Continuation
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive

/**
 * Timer flow body. The first Unit comes after delayMillis, then one every intervalMillis; with 500
 * and 1000 the emits fall near 500, 1500 and 2500 ms.
 */
class TimedEmitter(
    val delayMillis: Long,
    val intervalMillis: Long,
    continuation: Continuation<Any?>?,
)
    : suspend (FlowCollector<Unit>) -> Unit {

    // Waits delayMillis, then emits Unit every intervalMillis while the job is active
    override suspend fun invoke(collector: FlowCollector<Unit>) {
        delay(delayMillis)
        // Cancellation normally ends the loop through the CancellationException from delay.
        while (currentCoroutineContext().isActive) {
            collector.emit(Unit)
            delay(intervalMillis)
        }
    }
}
