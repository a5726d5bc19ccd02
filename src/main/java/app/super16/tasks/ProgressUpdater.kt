/*
 * Drives the editor's export progress display and the cleanup after an export ends. update posts a
 * CameraTask to the export task's work handler, then collects the task's scaleFlow. Each collected
 * value pairs an enum with a second value, and the enum's ordinal chooses between updating the
 * progress text and bar and one of two finishing paths. Both finishing paths send the output path
 * to the media scanner, tear down the export task and clear activity.exportTask. They also refresh
 * the preview, set the media source playing and hide several views. They differ in the scan
 * listener index, the review prompt and when an event is logged.
 */
package app.super16.tasks

import android.media.MediaScannerConnection
import androidx.datastore.preferences.protobuf.h0_2
import app.camera.CameraTask
import app.flows.FlowUtils
import app.player.AnalyticsLogger
import app.player.PurchaseManager
import app.strings.StringTable
import com.pelnemex.super16.R
import com.pelnemex.super16.ui.Super16EditorActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.cancel

class ProgressUpdater(
    val activity: Super16EditorActivity,
    val position: Int,
    val path: String
) {

    suspend fun update() {
        // Does nothing when no export task is set, which is exactly the state either finishing
        // branch leaves behind.
        val exportTask = activity.exportTask
        if (exportTask != null) {
            // Both boxes start at the current time and are handed to CameraTask. Ref.LongRef is a
            // mutable holder, so the task works on the same values it was given.
            val ref = Ref.LongRef()
            ref.element = System.currentTimeMillis()
            val ref2 = Ref.LongRef()
            ref2.element = System.currentTimeMillis()
            // The task is posted rather than run inline, so it runs on the work handler's thread
            // while this method moves on to the flow.
            exportTask.workHandler.post(CameraTask(position, exportTask, ref, ref2))
            // When scaleFlow is null, neither progress nor completion is handled here, even though
            // the CameraTask was already posted.
            exportTask.scaleFlow?.let { flow ->
                FlowUtils.collect(flow, null, { value ->

                                        // 0: progress update, 1 and 2: export finished
                                        when ((value.first as Enum<*>).ordinal) {
                                            // An ordinal other than 0, 1 or 2 reaches the else
                                            // branch, which throws NoWhenBranchMatchedException
                                            // out of the collecting lambda.
                                            0 -> {
                                                // value.second is read as a fraction. For 0.4237 the
                                                // text shows 42.37, formatted by the decoded pattern
                                                // with a percent sign added. The bar gets 423,
                                                // because toInt truncates the scaled 423.7.
                                                val percent = (value.second as Number).toFloat() * 100
                                                val text = String.format(StringTable.decode(-151062735493677L, StringTable.table), percent)
                                                StringTable.decode(-151084210330157L, StringTable.table)
                                                activity.binding.progressText.text = text + "%"
                                                activity.binding.progressBar.progress =
                                                    ((value.second as Number).toFloat() * 1000).toInt()
                                            }
                                            1 -> {
                                                h0_2.hide(activity.binding.imagePlay)
                                                // Registers the exported file at path with the media
                                                // scanner so it becomes visible through MediaStore.
                                                // The listener gets index 0 here and 1 in the other
                                                // finishing branch.
                                                MediaScannerConnection.scanFile(
                                                    activity,
                                                    arrayOf(path),
                                                    null,
                                                    EditorMediaScanListener(activity, 0)
                                                )
                                                val task = activity.exportTask
                                                if (task != null) {
                                                    // Cancels the task's scope, releases its pipeline,
                                                    // then sets the pipeline to null, so a later safe
                                                    // call on that field skips a second release.
                                                    task.scope.cancel(null)
                                                    task.pipeline?.release()
                                                    task.pipeline = null
                                                }
                                                // Clearing the reference makes later update calls
                                                // return at once, without posting another task.
                                                activity.exportTask = null
                                                activity.refreshPreview()
                                                activity.mediaSource?.playing = true
                                                h0_2.hide(activity.binding.scrollDiscrete)
                                                h0_2.hide(activity.binding.knobPitch)
                                                activity.flashMessage(activity.getString(R.string.downloading))
                                                // When errorMessage equals the decoded string, the
                                                // review prompt is shown and its result ignored.
                                                // Otherwise the event is logged only when the prompt
                                                // returns false, and an IllegalStateException from
                                                // either call is swallowed.
                                                if (PurchaseManager.errorMessage == StringTable.decode(
                                                        -151423512746541L, StringTable.table
                                                    )
                                                ) {
                                                    AppUtils.showReviewPromptIfDue(
                                                        activity,
                                                        activity.fullFrame
                                                    )
                                                } else {
                                                    try {
                                                        if (!AppUtils.showReviewPromptIfDue(
                                                                activity,
                                                                activity.fullFrame
                                                            )
                                                        ) {
                                                            AnalyticsLogger
                                                                .logEvent(StringTable.decode(
                                                                    -151444987583021L, StringTable.table
                                                                ))
                                                        }
                                                    } catch (e: IllegalStateException) {
                                                    }
                                                }
                                            }
                                            // Repeats the first finishing branch's teardown with
                                            // scan listener index 1 but shows no review prompt. It
                                            // logs only when errorMessage differs from the decoded
                                            // string. Any exception in this branch is printed
                                            // instead of being thrown out of the collecting
                                            // lambda.
                                            2 -> {
                                                try {
                                                    h0_2.hide(activity.binding.imagePlay)
                                                    MediaScannerConnection.scanFile(
                                                        activity,
                                                        arrayOf(path),
                                                        null,
                                                        EditorMediaScanListener(activity, 1)
                                                    )
                                                    val task = activity.exportTask
                                                    if (task != null) {
                                                        task.scope.cancel(null)
                                                        task.pipeline?.release()
                                                        task.pipeline = null
                                                    }
                                                    activity.exportTask = null
                                                    activity.refreshPreview()
                                                    activity.mediaSource?.playing = true
                                                    h0_2.hide(activity.binding.scrollDiscrete)
                                                    h0_2.hide(activity.binding.knobPitch)
                                                    activity.flashMessage(activity.getString(R.string.downloading))
                                                    if (PurchaseManager.errorMessage != StringTable.decode(
                                                            -151827239672365L, StringTable.table
                                                        )
                                                    ) {
                                                        try {
                                                            AnalyticsLogger
                                                                .logEvent(StringTable.decode(
                                                                    -151848714508845L, StringTable.table
                                                                ))
                                                        } catch (e: IllegalStateException) {
                                                        }
                                                    }
                                                } catch (e: Exception) {
                                                    e.printStackTrace()
                                                }
                                            }
                                            else -> throw NoWhenBranchMatchedException()
                                        }

                                    })
            }
        }
    }

}
