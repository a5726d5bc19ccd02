/*
 * Turns the flow held by CoroutineScopeHolder into a stream of byte arrays and collects it into
 * VideoRenderer through BytesCollector. Each upstream value becomes a LutBuildJob whose output is
 * emitted in order, and errors from the chain go to CrashReportCoroutine.
 */
package app.player

import app.collect.CollectorDefaults
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flattenConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

@OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
class FrameFlowCollector : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val b = CoroutineScopeHolder.scope
        // Capacity -1 is Channel.CONFLATED, so while a job is running only the newest pending
        // value is kept and older ones are dropped.
        val buffered = b.buffer(-1)
        val transformed = buffered.map { preset -> flow { LutBuildJob(preset).produce(this) } }
        val flattened = transformed.flattenConcat()
        val guarded = flattened.catch(CrashReportCoroutine(3, null, 0) as suspend FlowCollector<ByteArray>.(Throwable) -> Unit)
        CollectorDefaults.launchCollector(guarded, null, BytesCollector(), 3)
    }
}
