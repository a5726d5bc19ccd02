/*
 * Suspends until the camera activity's preview view has a valid surface, then stores that surface
 * on the activity and passes it to the processor. The wait ends early if the processor becomes
 * null.
 */
package app.super16.tasks

import app.strings.StringTable
import com.pelnemex.super16.ui.Super16CameraActivity
import kotlinx.coroutines.delay

class CameraSurfaceWaiter(private val activity: Super16CameraActivity) {

    suspend fun waitForSurface() {
        // Poll until the preview surface is valid or the processor is gone.
        while (activity.processor != null && activity.previewSurfaceView?.holder?.surface?.isValid != true) {
            StringTable.decode(-104582599416365L, StringTable.strings)
            StringTable.decode(-104651318893101L, StringTable.strings)
            // Suspending for 40 ms between checks frees the thread instead of blocking it.
            delay(40)
        }
        val surface = activity.previewSurfaceView?.holder?.surface
        activity.previewSurface = surface
        // A null processor skips the argument, so the assertion runs only after a valid surface.
        activity.processor?.setPreviewSurface(activity.previewSurface!!)
    }
}
