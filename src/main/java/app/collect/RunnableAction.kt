/*
 * Adapts a Kotlin action to Runnable. Kinds 0 and 1, and any kind outside 0 to 3, only run the
 * action. If the action throws, AppUtils.initialized is left unchanged.
 */
package app.collect

import app.super16.tasks.AppUtils
import com.pelnemex.super16.ui.Super16CameraActivity

/** Runs the action; kinds 2 and 3 also reset the initialized flag afterwards. */
class RunnableAction(
    val action: () -> Unit,
    val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            0, 1 -> {
                action()
            }
            2, 3 -> {
                action()
                AppUtils.initialized = false
            }
            else -> {
                val tag = Super16CameraActivity.TAG
                action()
            }
        }
    }
}
