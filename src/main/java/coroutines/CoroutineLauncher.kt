package coroutines

import kotlinx.coroutines.CompletableDeferred

/** Coroutine helpers under their minified owner's name (kotlinx-coroutines builders). */
object CoroutineLauncher {
    /** A fresh state holder (CompletableDeferred), completed by its owner once its state is reached. */
    @JvmStatic
    fun createStateHolder(): CompletableDeferred<Unit> = CompletableDeferred()
}
