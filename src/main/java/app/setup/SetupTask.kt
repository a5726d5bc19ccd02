package app.setup

import android.net.Uri

/**
 * What the render thread needs once its GL context is up: the owning processor and the listener
 * that receives the input Surface (camera or decoder output).
 */
class SetupTask(val kind: Int) {
    // The FrameProcessor2 that owns the renderer.
    var processor: Any? = null
    var listener: ((Any?) -> Any?)? = null
    var active = false
    var uri: Uri? = null
}
