package app.events

import app.render.FrameProcessor2

/**
 * Worker runnable of a FrameProcessor2 (kind 7): clears drawPending so the next preview surface
 * is posted again. Nothing posts it yet.
 */
class ScrollRunnable(val owner: FrameProcessor2, val kind: Int) : Runnable {
    override fun run() {
        owner.drawPending.set(false)
    }
}
