/*
 * Applies one of four state changes to a FrameProcessor2 when invoked, chosen by mode. Mode 0
 * marks it ready and sets up allocations, 1 completes pendingSave, and 2 flags the buffer ready
 * and completes pendingCpu. Any other value flags the surface ready and completes pendingGpu.
 */
package app.render

import java.util.concurrent.atomic.AtomicBoolean

class StateUpdateAction(val owner: FrameProcessor2, val mode: Int) : () -> Unit {

    override fun invoke() {
        when (mode) {
            0 -> {
                val r: FrameProcessor2 = owner
                r.ready = true
                r.setupAllocations(true)
            }
            1 -> {
                owner.pendingSave.complete(Unit)
            }
            2 -> {
                val bufferSurfaceReady: AtomicBoolean = (owner).bufferReady
                // The flag is set before completion, so code resumed by pendingCpu already sees
                // it.
                bufferSurfaceReady.set(true)
                val mSurfaceRequests = (owner).pendingCpu
                mSurfaceRequests.complete(Unit)
            }
            else -> {
                val owner: FrameProcessor2 = owner
                // As in mode 2, the flag is set before the pending completion.
                owner.surfaceReady.set(true)
                val mPendingProviderFlow = owner.pendingGpu
                mPendingProviderFlow.complete(Unit)
            }
        }
    }
}
