package app.collect

import android.view.View
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

/**
 * The default lambdas are created once and reused by every collector.
 */
object CollectorDefaults {
    @JvmField
    val defaultTransform: suspend (Any?) -> Unit = {}
    @JvmField
    val defaultPredicate: suspend (Throwable) -> Unit = {}

    // Bits 1 and 4 of flags replace the given handlers with the defaults
    @JvmStatic
    fun launchCollector(
        flow: Flow<*>,
        transform: (suspend (Throwable) -> Unit)?,
        predicate: (suspend (Any?) -> Unit)?,
        continuation: Continuation<*>,
        flags: Int,
    ): Any? {
        @Suppress("UNCHECKED_CAST")
        return suspend { launchCollector(flow as Flow<Any?>, transform, predicate, flags) }
            .startCoroutineUninterceptedOrReturn(continuation as Continuation<Unit>)
    }

    @JvmStatic
    fun collectSafely(
        flow: Flow<*>,
        transform: (suspend (Throwable) -> Unit)?,
        predicate: (suspend (Any?) -> Unit)?,
        continuation: Continuation<*>,
        flags: Int,
    ): Any? = launchCollector(flow, transform, predicate, continuation, flags)

    /**
     * Collects the flow with the collector. A failure other than a cancellation is logged and
     * recorded before the error handler sees it; the collection then ends.
     */
    suspend fun <T> launchCollector(
        flow: Flow<T>,
        transform: (suspend (Throwable) -> Unit)? = null,
        predicate: (suspend (T) -> Unit)? = null,
    ) = launchCollector(flow, transform, predicate, 0)

    suspend fun <T> launchCollector(
        flow: Flow<T>,
        transform: (suspend (Throwable) -> Unit)?,
        predicate: (suspend (T) -> Unit)?,
        flags: Int,
    ) {
        // Bit 1 decides the first handler and bit 4 the second; no other bit is read.
        val onError = if ((flags and 1) != 0) defaultPredicate else transform ?: defaultPredicate
        val collector = if ((flags and 4) != 0) null else predicate
        // The catch stage is PresetLambda's kind 0 over the error handler
        @Suppress("UNCHECKED_CAST")
        flow.catch(PresetLambda(onError as Function2<Any?, Any?, Any?>, null) as suspend FlowCollector<T>.(Throwable) -> Unit)
            .collect { collector?.invoke(it) }
    }

    // The same for a collector written as a Java suspend lambda (a Function2 of value and continuation)
    @Suppress("UNCHECKED_CAST")
    @JvmName("launchJavaCollector")
    suspend fun launchCollector(
        flow: Flow<*>,
        transform: (suspend (Throwable) -> Unit)?,
        predicate: Function2<Any?, Continuation<Unit>, Any?>,
    ) = launchCollector(flow as Flow<Any?>, transform, predicate as suspend (Any?) -> Unit)

    suspend fun <T> collectWith(
        flow: Flow<T>,
        transform: (suspend (Throwable) -> Unit)? = null,
        predicate: (suspend (T) -> Unit)? = null,
    ) = launchCollector(flow, transform, predicate)

    // Scope on the main thread that is cancelled when the view is detached
    @JvmStatic
    fun viewScope(view: View): CoroutineScope =
        CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate).also {
            // The scope is cancelled only on detach, so a view that never detaches keeps it alive.
            view.addOnAttachStateChangeListener(
                AttachListener(
                    view,
                    it,
                ),
            )
        }

    @JvmStatic
    fun scopeOf(view: View): CoroutineScope = viewScope(view)
}
