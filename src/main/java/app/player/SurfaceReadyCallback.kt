package app.player

/**
 * Completion callback of the renderer's surface attach. Kind 0 is the histogram input surface,
 * which needs nothing further.
 */
class SurfaceReadyCallback(val kind: Int) : () -> Unit {
    override fun invoke() {
    }
}
