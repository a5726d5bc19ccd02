package app.player

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * An observable's value as a flow: the current value first, then every write, for as long as the
 * flow is collected (the camera's fps label follows CameraController2.fpsValue this way).
 */
object ObservableFlows {
    @JvmStatic
    fun intFlow(observable: IntObservable): Flow<Int> = callbackFlow {
        val listener = ValueListener { trySend(it.toInt()) }
        observable.listeners.add(listener)
        trySend(observable.intValue)
        awaitClose { observable.listeners.remove(listener) }
    }
}
