package render

import app.render.EnabledBase

/**
 * Pan and zoom of the editor's picture: the centre ([x], [y], 0..1 of the frame) and the zoom
 * [scale] (1 = the whole frame). EditorCallbacks clamps them on drag and pinch, setupRenderer resets
 * them, and the renderers read them as one of their effects.
 */
class ShaderParams : EnabledBase() {
    @JvmField
    var x = 0.5f

    @JvmField
    var y = 0.5f

    @JvmField
    var scale = 1.0f

    /** A copy holding the current values, so later drags do not move a running export. */
    fun copy(): ShaderParams = ShaderParams().also {
        it.x = x
        it.y = y
        it.scale = scale
        it.enabled = enabled
    }
}
