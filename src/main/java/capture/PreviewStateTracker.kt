package capture

import android.os.Handler
import app.camera.CameraController
import app.render.FrameProcessor2
import java.lang.ref.WeakReference

/**
 * Preview state of the camera screen: the handler its events run on, the open controller and
 * processor (both held weakly) and whether the preview is locked. update() applies the lock on
 * the event handler: a locked tracker keeps the processor paused.
 */
class PreviewStateTracker(val eventHandler: Handler) {
    @Volatile
    var locked: Boolean = false

    var controllerRef: WeakReference<CameraController>? = null

    var processorRef: WeakReference<FrameProcessor2>? = null

    fun update() {
        val paused = locked
        eventHandler.post { processorRef?.get()?.setPaused(paused) }
    }
}
