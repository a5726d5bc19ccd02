/*
 * Suspends until the editor activity's preview view holds a valid surface, checking every 40 ms,
 * then hands that surface to the renderer. The wait also ends if the renderer becomes null.
 */
package app.super16.tasks

import app.strings.StringTable
import com.pelnemex.super16.ui.Super16EditorActivity
import kotlinx.coroutines.delay

class EditorSurfaceWaiter(private val activity: Super16EditorActivity) {

    suspend fun waitForSurface() {
        // Poll until the preview surface is valid or the renderer is gone.
        while (!(activity.renderer == null || (activity.previewSurfaceView != null && activity.previewSurfaceView!!.holder != null && activity.previewSurfaceView!!.holder.surface != null && activity.previewSurfaceView!!.holder.surface.isValid))) {
            StringTable.decode(-65541346695725L, StringTable.strings)
            StringTable.decode(-65610066172461L, StringTable.strings)
            delay(40)
        }
        // A null renderer skips evaluating the argument, so the assertion never sees a missing
        // surface.
        activity.renderer?.setPreviewSurface(activity.previewSurfaceView?.holder?.surface!!)
    }
}
