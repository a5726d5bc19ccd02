/*
 * Filters or counts elapsed-time ticks: mode 0 passes a Unit tick on only while active is true,
 * and other modes emit elapsedMs plus 1000.
 */
package app.recorder

import kotlinx.coroutines.flow.FlowCollector

class RecorderFlowCollector(
    private val next: FlowCollector<Any>,
    private val owner: VideoRecorder,
    private val mode: Int,
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        when (mode) {
            0 -> {
                value as Unit
                if (owner.active.get()) next.emit(value)
            }
            else -> {
                // For example, elapsedMs 2000 becomes 3000, and 3000 is emitted.
                next.emit(owner.elapsedMs.addAndGet(1000L))
            }
        }
    }
}
