package app.widget.internal

import com.pelnemex.super16.widget.ZoomSeekBar
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Runs for the life of a zoom bar: on every tick of its update flow it reports the thumb's offset
 * from the centre to the bar's differential listener, while the offset or the last reported one
 * is not zero (so the return to the centre is reported once). Nothing is reported in manual mode.
 */
class ZoomSeekBarCollector(val bar: ZoomSeekBar, continuation: Continuation<Any?>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        bar.updateFlow.collect {
            val half = bar.max / 2f
            val offset = (bar.progress - half) / half
            if (!bar.inManualMode && (offset != 0f || bar.lastScale != 0f) && bar.isDifferentialListenerSet()) {
                bar.lastScale = offset
                bar.differentialListener.onDifferential(offset)
            }
        }
    }
}
