package app.jallavo

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * BlurredConstraintLayout launches this when the snapshot bitmaps cannot be allocated: the
 * renderer drops its snapshots and stops rendering pages, so the layout keeps drawing only its
 * fade colour (what it drew for the failed frame) instead of retrying on every frame.
 */
class BlurFallbackCoroutine(val renderer: JallaVoRenderer, continuation: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        renderer.renderJob?.cancel()
        renderer.snapshotBitmaps = null
        renderer.snapshotCanvases = null
        renderer.flipEnabled = false
        renderer.rendering = false
        renderer.pageView?.invalidate()
    }
}

/** The layout's rounded outline is the one the preset rows use. */
typealias CornerOutlineProvider = app.presets.ui.CornerOutlineProvider
