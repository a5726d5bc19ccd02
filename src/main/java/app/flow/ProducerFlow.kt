/*
 * Channel-backed flow that holds a source value and a mode. When mode is 1 and capacity is -3,
 * collect can avoid a channel. It runs collectTo directly when the context does not change. When
 * only non-interceptor elements change, it runs collection under the merged context instead. In
 * every other case, ChannelFlow.collect drives produceImpl, which sends each value into the
 * producer scope through SendingCollector.
 */
package app.flow

import app.channels.ProducerScope
import app.coroutines.ElementFoldPredicate
import app.coroutines.internal.threadContextState
import app.coroutines.mergeContexts
import app.flow.internal.ChannelFlow
import app.flow.internal.CollectBlock
import app.flow.internal.NoOpCollector
import app.flow.internal.SendingCollector
import app.flow.internal.runWithContext
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext

abstract class ProducerFlow(
		val flow: Any?,
		context: CoroutineContext, capacity: Int, onBufferOverflow: Int,
		val mode: Int) :
	ChannelFlow(context, capacity, onBufferOverflow) {
	override suspend fun collect(collector: FlowCollector) {
		if (this.mode == 1) {
			// Special capacity: collect in place when the contexts allow it
			if (this.capacity == -3) {
				val collectContext = coroutineContext
				// The fold over this flow's context picks between a plain plus onto the
				// collector's context and mergeContexts.
				val newContext = if (!context.fold(false, ElementFoldPredicate)) {
					collectContext.plus(context)
				} else {
					mergeContexts(collectContext, context, false)
				}
				// An unchanged context means no switch is needed, so values are emitted straight
				// into the caller's collector.
				if (newContext == collectContext) {
					return this.collectTo(collector)
				}

				// The same interceptor means no dispatcher hop, so collection can run under
				// newContext without a buffering channel.
				if (newContext[ContinuationInterceptor] == collectContext[ContinuationInterceptor]) {
					val emitContext = coroutineContext
					// Other collectors are wrapped in QueryCollector stage 2 so their emits run
					// back in the collector's own context; SendingCollector and NoOpCollector are
					// passed through unwrapped.
					val target = if (!(collector is SendingCollector || collector is NoOpCollector)) QueryCollector(collector, emitContext) else collector
					runWithContext(newContext, target, threadContextState(newContext), CollectBlock(this, null))
					return
				}
			}
		}

		super.collect(collector)
	}

	abstract suspend fun collectTo(collector: FlowCollector)

	override suspend fun produceImpl(scope: ProducerScope) {
		this.collectTo(SendingCollector(scope))
	}

	override fun toString(): String {
		// Mode 0 shows the source wrapped as block[...]; other modes print it directly.
		return when (this.mode) {
			0 -> "block[" + this.flow + "] -> " + super.toString()
			else -> this.flow.toString() + " -> " + super.toString()
		}
	}
}
