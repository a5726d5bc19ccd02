/*
 * Same filter and counter as RecorderFlowCollector, but for SurfaceRecorder: mode 0 drops ticks
 * while ready is false, which SessionTask sets during a pause, and other modes emit timestamp plus
 * 1000.
 */
package app.recorder

import kotlinx.coroutines.flow.FlowCollector

class SessionFlowCollector(
    private val next: FlowCollector<Any>,
    private val owner: SurfaceRecorder,
    private val mode: Int,
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        when (mode) {
            0 -> {
                value as Unit
                if (owner.ready.get()) next.emit(value)
            }
            else -> {
                next.emit(owner.timestamp.addAndGet(1000L))
            }
        }
    }
}
