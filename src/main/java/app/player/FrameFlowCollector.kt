package app.player

import app.collect.CollectorDefaults
import app.flow.FlattenedFlow
import app.flow.FlowOps
import app.flow.GuardedFlow
import app.flow.TransformedFlow
import kotlinx.coroutines.CoroutineScope

/**
 * Builds a pipeline from CoroutineScopeHolder.scope through buffer, transform, flatten and guard.
 * Each emitted byte array is then handed to BytesCollector.
 */
class FrameFlowCollector : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val b = CoroutineScopeHolder.scope
        val buffered = FlowOps.buffer(b, -1)
        val transformed = TransformedFlow(buffered, FrameTransform(2, null), 3)
        val flattened = FlattenedFlow(transformed, 0)
        val guarded = GuardedFlow(0, flattened, CrashReportCoroutine(3, null, 0))
        CollectorDefaults.launchCollector(guarded, null, BytesCollector(), 3)
    }
}
