package app.recorder

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** One stage of the recording timer: its collector is RecorderFlowCollector in [mode]. */
class RecorderFlow(private val upstream: Flow<Any>, private val owner: VideoRecorder, private val mode: Int) : Flow<Any> {
    override suspend fun collect(collector: FlowCollector<Any>) =
        upstream.collect(RecorderFlowCollector(collector, owner, mode))
}
