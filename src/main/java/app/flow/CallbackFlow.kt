/*
 * Runs a producer block against a ProducerScope and then requires that the block left the scope's
 * channel closed for sending. It passes mode 0 to ProducerFlow, so collection always goes through
 * the channel path inherited from ChannelFlow.
 */
package app.flow

import app.channels.ProducerCoroutine
import app.channels.ProducerScope
import app.flow.internal.ChannelFlow
import kotlin.coroutines.CoroutineContext

class CallbackFlow(
	val block: suspend (ProducerScope) -> Any?,
	context: CoroutineContext,
	capacity: Int,
	onBufferOverflow: Int
) : ProducerFlow(block, context, capacity, onBufferOverflow, 0) {
	override suspend fun produceImpl(scope: ProducerScope) {
		block(scope)
		// Checked only after the block returns, so a block that ends without closing the channel
		// fails with IllegalStateException.
		if (!(scope as ProducerCoroutine).channel.isClosedForSend) { throw IllegalStateException(
			  "'awaitClose { yourCallbackOrListener.cancel() }' should be used in the end of callbackFlow block.\n" +
			"Otherwise, a callback/listener may leak in case of external cancellation.\n" +
				"See callbackFlow API documentation for the details."
			 )
		}
	}

	override fun fuse(context: CoroutineContext, capacity: Int, onBufferOverflow: Int): ChannelFlow {
		// Fusing keeps the same block and builds a new flow with the fused context, capacity and
		// overflow setting.
		return CallbackFlow(block, context, capacity, onBufferOverflow)
	}

	// Never reached: this flow is always produced through produceImpl.
	override suspend fun collectTo(collector: FlowCollector) {
		throw AbstractMethodError()
	}
}
