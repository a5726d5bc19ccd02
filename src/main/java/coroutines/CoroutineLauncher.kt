package coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Coroutine helpers under their minified owner's name (kotlinx-coroutines builders). */
object CoroutineLauncher {
    /** A fresh state holder (CompletableDeferred), completed by its owner once its state is reached. */
    @JvmStatic
    fun createStateHolder(): CompletableDeferred<Unit> = CompletableDeferred()

    /** launch with its defaults spelt out (the minified launch$default): a null context is the empty one. */
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic
    fun launch(scope: CoroutineScope, context: CoroutineContext?, start: Int, block: suspend CoroutineScope.() -> Unit, mask: Int): Job =
        scope.launch(context ?: EmptyCoroutineContext, block = block)

    /**
     * withContext as the Java frames call it: the block is their suspend lambda of scope and
     * continuation; the result, or COROUTINE_SUSPENDED, goes back to the calling frame.
     */
    @JvmStatic
    fun <T> withContext(context: CoroutineContext, block: suspend CoroutineScope.() -> T, continuation: Continuation<T>): Any? =
        suspend { kotlinx.coroutines.withContext(context, block) }.startCoroutineUninterceptedOrReturn(continuation)
}
