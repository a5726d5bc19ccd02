package app.recorder

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** One stage of the MediaCodec recording's timer: its collector is SessionFlowCollector in [mode]. */
class SessionFlow(private val upstream: Flow<Any>, private val owner: SurfaceRecorder, private val mode: Int) : Flow<Any> {
    override suspend fun collect(collector: FlowCollector<Any>) =
        upstream.collect(SessionFlowCollector(collector, owner, mode))
}
