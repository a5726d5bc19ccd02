package app.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A flow of one item. Kind 0 emits value itself; kind 1 takes value as a producer that is run
 * with the collector when the flow is collected (a document read, a loaded preview state).
 */
class SingleValueFlow(val value: Any?, val kind: Int) : Flow<Any?> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (kind) {
            0 -> collector.emit(value)
            else -> (value as suspend (FlowCollector<Any?>) -> Unit)(collector)
        }
    }
}
