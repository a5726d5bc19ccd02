package app.ui.handlers

import android.view.Surface
import app.player.ServiceStartTask
import app.progress.RenderCancelledException
import app.util.ListUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.pelnemex.super16.VideoSource.ProgressForegroundService
import kotlin.jvm.internal.Ref

/**
 * The video export, run on the preview's worker thread (kind 0; the same body stands as kind 0 of
 * TaskRunnable, a merged class that is not built). It waits at most 2 s for the frame processor's
 * input surface, starts the render-progress service, transcodes the source through [LensType]
 * into the output file and reports DONE or FAILED on the preview's flow. The two stamps throttle
 * progress: every 50 ms to the flow, every 500 ms to the notification. Setting
 * [VideoPreview.released] cancels the export.
 */
class DispatchRunnable(
    private val preview: VideoPreview,
    private val lastUiUpdate: Ref.LongRef,
    private val lastServiceUpdate: Ref.LongRef,
    private val kind: Int,
) : Runnable {
    override fun run() {
        val flow = preview.scaleFlow
        val handler = preview.mainHandler
        try {
            val startTime = System.currentTimeMillis()
            while (System.currentTimeMillis() - startTime < 2000 && preview.ownerRef?.get() == null) {
                Thread.sleep(10)
            }
            handler.post(ServiceStartTask(2))
            val session = LensType()
            val size = ListUtils.adjustSize(preview.previewSize, preview.audioEnabled)
            session.setSize(size.width, size.height)
            session.audioEnabled = preview.audioEnabled
            session.sourceUri = preview.sourceUri
            session.sourceName = preview.sourceName
            session.configured = true
            session.active = true
            val surface = preview.ownerRef!!.get() as Surface
            session.start(surface, { preview.frameSink?.setPreviewSurface(it) }) { positionUs ->
                if (preview.released) throw RenderCancelledException()
                // startTime holds the source duration in microseconds once the player has prepared;
                // without it the session's own reading of the file is used.
                val duration = if (preview.startTime > 0) preview.startTime else session.durationUs
                val fraction = if (duration > 0) (positionUs.toFloat() / duration).coerceIn(0f, 1f) else 0f
                if (System.currentTimeMillis() - lastUiUpdate.element > 50L) {
                    flow.value = Pair(ProcessState.PROGRESS, fraction)
                    lastUiUpdate.element = System.currentTimeMillis()
                }
                if (System.currentTimeMillis() - lastServiceUpdate.element > 500L) {
                    ProgressForegroundService.instance?.updateRenderProgress(fraction)
                    lastServiceUpdate.element = System.currentTimeMillis()
                }
            }
            flow.value = Pair(ProcessState.DONE, 1f)
        } catch (e: Exception) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
            flow.value = Pair(ProcessState.FAILED, 0f)
        } finally {
            handler.post(ServiceStartTask(3))
            preview.workerThread.quitSafely()
        }
    }
}
