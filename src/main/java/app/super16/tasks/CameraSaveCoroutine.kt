package app.super16.tasks

import com.pelnemex.super16.ui.Super16CameraActivity
import kotlin.jvm.internal.Ref

/**
 * Does nothing when outputFile is null. The flag is read only at call time.
 */
internal suspend fun saveCapture(activity: Super16CameraActivity, v: Ref.BooleanRef) {
    val f = activity.outputFile
    if (f != null) {
        Super16CameraActivity.processCapturedFile(activity, f, AppUtils.getCameraSize(), v.element)
    }
}
