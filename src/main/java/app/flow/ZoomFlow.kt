package app.flow

import app.player.FloatObservable
import app.player.ValueListener
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.callbackFlow

/**
 * A FloatObservable seen as a Flow: the current value first, then every value set while the
 * collector runs (the camera's zoom label follows zoomRatio this way). Kind 0 is the only kind.
 */
class ZoomFlow(val source: FloatObservable, val kind: Int) : Flow<Float> {
    private val values = callbackFlow {
        val listener = ValueListener { trySend(it.toFloat()) }
        trySend(source.value)
        source.listeners.add(listener)
        awaitClose { source.listeners.remove(listener) }
    }

    override suspend fun collect(collector: FlowCollector<Float>) = values.collect(collector)
}
