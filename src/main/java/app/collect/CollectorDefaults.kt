package app.collect

import android.view.View
import app.flow.ConflatedStateFlow
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow

/**
 * The default lambdas are created once and reused by every collector.
 */
object CollectorDefaults {
    @JvmField
    val defaultTransform: DefaultTransformLambda = DefaultTransformLambda(2, null)
    @JvmField
    val defaultPredicate: DefaultPredicateLambda = DefaultPredicateLambda(2, null)
    @JvmField
    val defaultContext = ConflatedStateFlow(5)

    // Bits 1 and 4 of flags replace the given handlers with the defaults
    @JvmStatic
    fun launchCollector(
        flow: Flow<*>,
        transform: Function2<Any?, Any?, Any?>?,
        predicate: Function2<Any?, Any?, Any?>?,
        continuation: Continuation<*>,
        flags: Int,
    ): Any? {
        // Bit 1 decides the first handler and bit 4 the second; no other bit is read.
        val resolvedTransform: Function2<Any?, Any?, Any?>? =
            if ((flags and 1) != 0) defaultPredicate else transform
        val resolvedPredicate: Function2<Any?, Any?, Any?>? =
            if ((flags and 4) != 0) defaultTransform else predicate
        val snapshot = defaultContext
        val flow = Q5.x_2(
            flow,
            Q5.X(
                snapshot,
                resolvedTransform,
                null,
            ),
        )
        // PresetLambda with switchId 0 wraps resolvedTransform as the error handler, so failures
        // are logged before it runs. Any result other than a suspension is reported as Unit.
        return Q5.B_2(
            0,
            flow,
            PresetLambda(resolvedTransform, null),
        ).a(
            Q5.q_2(
                resolvedPredicate,
                2,
            ),
            continuation,
        ).let { if (it != COROUTINE_SUSPENDED) Unit else it }
    }

    // Scope on the main thread that is cancelled when the view is detached
    @JvmStatic
    fun viewScope(view: View): CoroutineScope =
        CoroutineScope(N5.F_2.d() + Dispatchers.Main.immediate).also {
            // The scope is cancelled only on detach, so a view that never detaches keeps it alive.
            view.addOnAttachStateChangeListener(
                AttachListener(
                    view,
                    it,
                ),
            )
        }
}
