/*
 * Releases the camera when a camera activity is given, and otherwise the editor's resources when
 * an editor is given. The camera takes priority, and with both null nothing happens.
 */
package app.super16.tasks

import com.pelnemex.super16.ui.Super16CameraActivity
import com.pelnemex.super16.ui.Super16EditorActivity

suspend fun activityResumeCoroutine(camera: Super16CameraActivity?, editor: Super16EditorActivity?) {
    when (camera) {
        null -> {
            when (editor) {
                null   -> {}
                else -> {
                    val act = editor
                    act.releaseResources()
                }
            }
        }
        else -> {
            val act = camera
            act.releaseCamera()
        }
    }
}
