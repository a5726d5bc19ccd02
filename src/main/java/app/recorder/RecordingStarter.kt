/*
 * Builds a flow that ticks once a second, starting at once, and wraps it twice in RecorderFlow
 * around the given recorder with a CrashReportCoroutine handler. start suspends while that chain
 * is collected.
 */
package app.recorder

import Q5.B_2
import Q5.j_2
import Q5.q_2
import app.collect.CollectorDefaults
import app.collect.TimedEmitter
import app.player.CrashReportCoroutine

class RecordingStarter(
    private val recorder: SurfaceRecorder
) {

    suspend fun start() {

        CollectorDefaults.defaultTransform

        // Ticks every 1000 ms, starting immediately
        val ticks = TimedEmitter(0L, 1000L, null)

        val buffered = j_2(ticks, 1)

        val observed = RecorderFlow(buffered, recorder, 0)

        // The RecorderFlow built with 0 feeds the one built with 1, so swapping these two lines
        // changes the order of the chain.
        val started = RecorderFlow(observed, recorder, 1)

        val handler = CrashReportCoroutine(3, null, 2)

        B_2(
            0,
            started,
            handler
        )

            .collect(
                q_2(recorder, 6)
            )
    }
}
