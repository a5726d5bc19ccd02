package app.config

import app.text.TextState
import kotlinx.coroutines.flow.FlowCollector

/**
 * The import form's preview producer (SuspendBlock kind 6): loads the extension file of the chosen
 * colour space and emits its bytes. The continuation argument is unused.
 */
class TextStateLoader(val state: TextState, continuation: Any?) : suspend (FlowCollector<Any?>) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(collector: FlowCollector<Any?>) = (collector as FlowCollector<ByteArray>).downloadExtension(state)
}
