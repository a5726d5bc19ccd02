package app.player

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * Output sink of FrameProcessor2 (owner and kind): the coroutine context its export frames are
 * rendered in (runBlocking(outputSink) { renderFrame(pts) }).
 */
class UploadChannel(val owner: Any?, val kind: Int) : AbstractCoroutineContextElement(UploadChannel) {
    companion object Key : CoroutineContext.Key<UploadChannel>
}
