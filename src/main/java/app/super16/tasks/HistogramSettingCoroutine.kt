/*
 * Persists the CPU-histogram switch and then re-emits the current frame mode, so collectors of
 * frameModes run again under the new setting.
 */
package app.super16.tasks

import android.support.v4.media.session.b_2
import app.scheduling.AppContextHolder
import com.pelnemex.super16.FrameMode
import com.pelnemex.super16.ui.Super16CameraActivity

suspend fun Super16CameraActivity.updateCpuHistogramSetting(enabled: Boolean) {
    // Nothing is written or emitted when the value equals the stored one, and the stored value
    // reads as true when unset.
    if (enabled != b_2.processorSettings.getBoolean("KEY_CPU_HISTOGRAM_ENABLED", true)) {
        val editor = b_2.processorSettings.edit()
        AppContextHolder.editor = editor
        editor?.putBoolean("KEY_CPU_HISTOGRAM_ENABLED", enabled)
        AppContextHolder.editor?.apply()

        // Re-emit the current frame mode
        val modes = frameModes
        val currentMode = modes.replayCache.firstOrNull()
        // An empty replay cache falls back to FILM_SUPER16MM_RAW, so an emission still happens.
        modes.tryEmit(currentMode ?: FrameMode.FILM_SUPER16MM_RAW)
    }
}

/** The remote switch's collector (CameraSetupCoroutine2, the camera's LutCollector): each value goes to updateCpuHistogramSetting. */
@Suppress("UNUSED_PARAMETER")
class HistogramSettingCoroutine(val activity: Super16CameraActivity, continuation: kotlin.coroutines.Continuation<*>?) : suspend (Any?) -> Unit {
    /**
     * Any value that is not a Boolean throws at the cast.
     */
    override suspend fun invoke(enabled: Any?) = activity.updateCpuHistogramSetting(enabled as Boolean)
}
