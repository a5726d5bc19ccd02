package app.render

import android.view.Surface
import app.player.ProviderFactory
import app.player.RenderScriptHolder
import app.strings.StringTable

/**
 * Hands a new output [surface] to a [FrameProcessor2]: mode 0 passes it
 * to the processor's renderer, any other mode updates the processor itself.
 */
class SurfaceUpdateTask(
    val owner: FrameProcessor2,
    val surface: Surface?,
    val surfaceType: Int,
) : Runnable {

    /**
     * With type 0, the renderer is used; with any other type, the processor itself is updated.
     */
    override fun run() {
        when (surfaceType) {
            0 -> {
                val p = owner.renderer
                if (p != null) {
                    // Mode 2 marks the buffer ready and completes pendingCpu once the renderer
                    // applies the surface.
                    val action = StateUpdateAction(owner, 2)
                    StringTable.decode(-793826066176557L, StringTable.strings)
                    val outputLock = p.previewLock
                    // previewLock guards the running flag; a null surface stops the renderer
                    // before the output is replaced.
                    outputLock.lock()
                    val s: Surface? = surface
                    try {
                        if (s == null) {
                            p.running.set(false)
                        }
                    } finally {
                        outputLock.unlock()
                    }
                    val handler = p.handler
                    // Without a handler, the surface is not forwarded and the action does not run
                    // here.
                    if (handler != null) {
                        p.setOutputSurface(s, p.skipInitialClear, action)
                    }
                }
            }
            else -> {
                val r: FrameProcessor2 = owner
                val v: Surface? = surface
                val lock = r.lock
                lock.lock()
                try {
                    // A closing processor still accepts a null surface, which lets the target be
                    // cleared during shutdown; a non-null surface is ignored.
                    if (!r.closing.get() || v == null) {
                        r.targetSurface = v
                        // The histogram path runs when RenderScript is disabled or the processor
                        // is ready. The finish calls before and after let queued work end on each
                        // side of the surface swap.
                        if (!RenderScriptHolder.enabled.get() || r.ready) {
                            r.renderScript.finish()
                            val histogram = r.histogramOutput
                            if (histogram != null) {
                                // Reads targetSurface back, which was just set to v.
                                histogram.setSurface(r.targetSurface)
                            }
                            r.renderScript.finish()
                        } else {
                            val p = r.renderer
                            if (p != null) {
                                // Otherwise, the renderer receives the surface, with clearing not
                                // skipped and ProviderFactory(0) as its callback.
                                p.setOutputSurface(v, false, ProviderFactory(0))
                            }
                        }
                    }
                } finally {
                    lock.unlock()
                }
            }
        }
    }
}
