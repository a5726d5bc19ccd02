/*
 * Wraps an upstream flow and, on each collect, runs the stored block against it in one of six
 * ways, chosen by the integer mode fixed at construction. Mode 0 runs the block first and then
 * passes upstream values on unchanged. Modes 1 and above route upstream values through a wrapping
 * collector that holds both the block and the downstream collector.
 */
package app.flow

import app.actions.StartAction
import app.flow.internal.AbortFlowException
import app.flow.internal.ProducerScope
import app.functions.BinaryFunction
import kotlin.coroutines.coroutineContext

class SwitchFlow : Flow<Any?>
{
    private val flow: Flow<Any?>
    private val block: BinaryFunction
    private val mode: Int

    /**
     * Builds the mode 0 variant, so a StartAction always runs before the upstream is collected.
     */
    constructor(block: StartAction, flow: UpstreamFlow) : this(flow, block, 0)

    constructor(flow: Flow<Any?>, block: BinaryFunction, mode: Int) {
        this.flow = flow
        this.block = block
        this.mode = mode
    }

    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (mode) {
            0 -> {
                // runs the block on a wrapped collector before the upstream flow is collected
                val producerScope = ProducerScope(collector, coroutineContext)
                // If the block throws, the finally still releases the scope, and the upstream flow
                // is never collected.
                try {
                    val bf = this.block
                    (bf as suspend (Any?) -> Any?).invoke(producerScope)
                } finally {
                    producerScope.releaseIntercepted()
                }
                this.flow.collect(collector)
            }
            1 -> {
                val ref = kotlin.jvm.internal.q_2(0)
                val pc = QueryCollector(ref, collector, this.block)
                this.flow.collect(pc)
            }
            2 -> {
                val sc = SafeCollector(this.block, collector)
                try {
                    this.flow.collect(sc)
                } catch (caught: AbortFlowException) {
                    // only an abort raised by this collector ends the collection quietly
                    if (caught.owner !== sc) {
                        throw caught
                    }
                }
            }
            3 -> {
                // Modes 3, 4 and any other value share this SafeCollector constructor and differ
                // only in the variant 1, 2 or 3 they pass; mode 2 uses a different constructor
                // order with no variant.
                val sc = SafeCollector(collector, this.block, 1)
                this.flow.collect(sc)
            }
            4 -> {
                val sc = SafeCollector(collector, this.block, 2)
                this.flow.collect(sc)
            }
            else -> {
                val sc = SafeCollector(collector, this.block, 3)
                this.flow.collect(sc)
            }
        }
    }
}
