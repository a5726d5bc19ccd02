/*
 * Saves a finished camera capture. saveCapture reads the activity's outputFile and, when it is
 * set, passes it to processCapturedFile together with AppUtils.getCameraSize() and the flag held
 * in v. CameraSaveCoroutine wraps that call as a suspend block.
 */
package app.super16.tasks

import com.pelnemex.super16.ui.Super16CameraActivity
import kotlin.jvm.internal.Ref

internal suspend fun saveCapture(activity: Super16CameraActivity, v: Ref.BooleanRef) {
    val f = activity.outputFile
    // A null outputFile makes the whole call do nothing.
    if (f != null) {
        Super16CameraActivity.processCapturedFile(activity, f, AppUtils.getCameraSize(), v.element)
    }
}

/** [saveCapture] as the coroutine block the after-recording action launches. */
class CameraSaveCoroutine(
    private val activity: Super16CameraActivity,
    private val wasFullscreen: Ref.BooleanRef,
    private val completion: Any?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = saveCapture(activity, wasFullscreen)
}
