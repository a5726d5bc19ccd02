package app.collect

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

/**
 * Timer flow body. The first Unit comes after delayMillis, then one every intervalMillis; with 500
 * and 1000 the emits fall near 500, 1500 and 2500 ms.
 */
class TimedEmitter(
    val delayMillis: Long,
    val intervalMillis: Long,
    continuation: Continuation<Any?>?,
)
    : SuspendLambda(2, continuation), Function2<Any?, Any?, Any?> {
    var label = 0
    var collector: Any? = null

    /**
     * Each collection gets its own instance starting at label 0, so concurrent collectors keep
     * separate timers.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        TimedEmitter(delayMillis, intervalMillis, completion as Continuation<Any?>).also { it.collector = value }

    override fun invoke(value: Any?, completion: Any?): Any? =
        (create(value, completion as Continuation<*>) as TimedEmitter).invokeSuspend(Result.success(Unit))

    // Waits delayMillis, then emits Unit every intervalMillis while the job is active
    override fun invokeSuspend(result: Result<Any?>): Any? {
        // Labels: 0 is the start, 1 is after the first delay, 2 is after an emit, and 3 is after
        // an interval delay.
        val collector2: FlowCollector<Unit> = when (this.label) {
            0 -> {
                val collector2 = this.collector as FlowCollector<Unit>
                this.collector = collector2
                this.label = 1
                if (delay(this.delayMillis, this)
                    == COROUTINE_SUSPENDED
                ) return COROUTINE_SUSPENDED
                collector2
            }
            1 -> this.collector as FlowCollector<Unit>
            // A resume after an emit still owes the interval wait before the next emit.
            2 -> {
                val collector3 = this.collector as FlowCollector<Unit>
                this.collector = collector3
                this.label = 3
                if (delay(this.intervalMillis, this)
                    == COROUTINE_SUSPENDED
                ) return COROUTINE_SUSPENDED
                collector3
            }
            3 -> this.collector as FlowCollector<Unit>
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // If the context has no Job, the loop runs until emit or delay throws. Cancellation
        // normally ends it through the CancellationException from delay.
        while (this.context[Job]?.isActive ?: true) {
            this.collector = collector2
            this.label = 2
            if (collector2.emit(Unit, this)
                == COROUTINE_SUSPENDED
            ) return COROUTINE_SUSPENDED
            this.collector = collector2
            this.label = 3
            if (delay(this.intervalMillis, this) == COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
        }
        return Unit
    }
}
