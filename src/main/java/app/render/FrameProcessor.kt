/*
 * Drains RenderScript input buffers on a worker Handler, renders each batch to the output, then
 * measures the frame rate. onBufferAvailable counts arrivals and posts this Runnable. run swaps
 * the count to zero and takes in that many buffers under the owner's lock, then drives the owner's
 * pipeline along one of two paths chosen by RenderScriptHolder flags. Afterwards it updates a
 * timestamp window of up to ten entries and, when debug_mode is set, posts the rate to debug text
 * views.
 */
package app.render

import android.content.SharedPreferences
import android.os.Handler
import android.renderscript.Allocation
import android.support.v4.media.session.b_2
import app.player.RenderScriptHolder
import com.pelnemex.super16.ui.Super16CameraActivity
import com.pelnemex.super16.ui.Super16EditorActivity
import java.util.concurrent.locks.Lock

class FrameProcessor(val owner: FrameProcessor2) : Runnable, Allocation.OnBufferAvailableListener {

    /**
     * Counts buffers signalled but not yet received; it is guarded by this object's monitor and
     * reset by run.
     */
    var pendingFrames: Int = 0

    init {
        // Requires the owner's inputAllocation to exist before construction, or the !! throws.
        owner.inputAllocation!!.setOnBufferAvailableListener(this)
    }

    override fun onBufferAvailable(allocation: Allocation) {
        val r: FrameProcessor2 = owner
        synchronized(this) {
            // One post per buffer can queue several runs; the first run takes the whole count and
            // removes the others.
            pendingFrames++
            r.workerHandler!!.post(this)
        }
    }

    override fun run() {
        val r: FrameProcessor2 = owner
        val count: Int
        synchronized(this) {
            count = pendingFrames
            pendingFrames = 0
            // With no handler, run returns after the count is already cleared, so those buffers
            // are not received.
            val workerHandler: Handler = r.workerHandler ?: return
            workerHandler.removeCallbacks(this)
        }

        val lock: Lock = r.lock
        lock.lock()
        try {
            // While closing, no buffers are received and finish is skipped.
            if (!r.closing.get()) {
                var i = 0
                while (i < count) {
                    // Calls ioReceive once per counted buffer; for example, a count of 3 calls it
                    // three times.
                    r.inputAllocation!!.ioReceive()
                    i++
                }

                if (r.initialized) {
                    val ts = r.targetSurface
                    if (ts != null && ts.isValid) {
                        // When loading is false, the pipeline gets its histogram buffer, launch
                        // options and bin count, then processes and renders. Otherwise it binds
                        // the output and launches by rows or, once ready is set, by columns.
                        if (!RenderScriptHolder.loading.get()) {
                            val p = r.pipeline
                            p?.setHistogramBuffer(r.histogramBuffer)
                            val p1 = r.pipeline
                            p1?.setDefaultLaunch(r.defaultLaunch)
                            val p2 = r.pipeline
                            p2?.setHistogramBins(r.histogramBins)
                            val p3 = r.pipeline
                            p3?.process()
                            val p4 = r.pipeline
                            p4?.renderTo(r.histogramOutput)
                        } else {
                            val p5 = r.pipeline
                            p5?.bindOutput(r.histogramOutput)
                            if (!RenderScriptHolder.ready.get()) {
                                val p6 = r.pipeline
                                p6?.launchRows(r.rowLaunch)
                            } else {
                                val p7 = r.pipeline
                                p7?.launchColumns(r.columnLaunch)
                            }
                        }
                        val m = r.histogramOutput
                        // Both paths send the output allocation to its surface.
                        m?.ioSend()
                    }
                }
                // Blocks until queued RenderScript work is done before the lock is released.
                r.renderScript.finish()
            }
        } finally {
            lock.unlock()
        }

        // Closing may start while the lock is released; in that case no rate is measured.
        if (owner.closing.get()) {
            return
        }
        // frame rate over the last (up to) ten frame timestamps
        val now = System.nanoTime()
        val frameTimes = r.frameTimes
        val first: Long = frameTimes.first
        val total = (now - first) / 1e9
        frameTimes.addLast(now)
        if (frameTimes.size > 10) {
            frameTimes.removeFirst()
        }
        // Divides the entries by the seconds since the oldest one; for example, 10 entries over
        // 0.5 s gives 20 fps, and a zero span gives 0.
        val fps: Float = (if (total > 0.0) frameTimes.size / total else 0.0).toFloat()

        // show the frame rate in debug mode
        val prefs: SharedPreferences = b_2.processorSettings
        val isDebug = prefs.getBoolean("debug_mode", false)
        // Each view is looked up in its own try, so a NoSuchFieldError skips only that view.
        if (isDebug) {
            try {
                val viewRef = Super16EditorActivity.debugTextRef
                if (viewRef != null) {
                    val textView = viewRef.get()
                    // The editor's view gets mode 1, and the camera's view gets mode 2.
                    textView?.post(ZoomLabelUpdater(fps, 1))
                }
            } catch (unused: NoSuchFieldError) {
            }
            try {
                val viewRef = Super16CameraActivity.debugInfoRef
                if (viewRef != null) {
                    val textView = viewRef.get()
                    textView?.post(ZoomLabelUpdater(fps, 2))
                }
            } catch (unused: NoSuchFieldError) {
            }
        }
    }
}
