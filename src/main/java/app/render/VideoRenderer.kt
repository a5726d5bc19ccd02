package app.render

import android.graphics.SurfaceTexture
import java.lang.ref.Reference
import java.util.Random

/**
 * Renderer state shared by the render thread, the overlay player and the LUT collector.
 */
object VideoRenderer {
    /** The film-gate overlay texture the render thread creates; the overlay player draws into it. */
    @JvmField @Volatile var textureRef: Reference<SurfaceTexture>? = null
    @JvmField @Volatile var frameAvailable = false
    /** Newest LUT from LutBuildJob (64³ RGB bytes, red fastest); the render thread uploads it. */
    @JvmField @Volatile var latestBytes: ByteArray? = null
    @JvmField @Volatile var overlayPlaying = false
    @JvmField @Volatile var overlayPaused = false
    @JvmField val random = Random()
    @JvmField val previewState = PreviewState()
    @JvmField val renderState = RenderState()
}
