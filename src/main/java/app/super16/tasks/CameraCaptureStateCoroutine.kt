/*
 * Updates the camera activity's UI for one step of a capture-processing job, chosen by
 * ProcessState. PROGRESS writes a percentage label and a progress-bar value. DONE scans both
 * output paths, stops and clears the recorder session, restores frame mode and may show a review
 * prompt. Any other state deletes the output file if it exists and does the same teardown, without
 * scanning or prompting.
 */
package app.super16.tasks

import android.media.MediaScannerConnection
import androidx.datastore.preferences.protobuf.h0_2
import com.pelnemex.super16.R
import com.pelnemex.super16.ui.Super16CameraActivity
import app.player.AnalyticsLogger
import app.player.PurchaseManager
import app.ui.handlers.ProcessState
import app.strings.StringTable
import java.io.File

internal fun handleCaptureState(
    activity: Super16CameraActivity, path: String,
    f: File, file: File, state: ProcessState, progress: Number
) {
    val strings = StringTable.table
    when (state) {
        ProcessState.PROGRESS -> {
            // Progress is read as a fraction, so 0.42 passes 42.0 to the decoded format pattern,
            // and a literal % is then appended.
            activity.binding.statusText.text =
                String.format(
                    StringTable.decode(-2121859602989L, strings),
                    progress.toFloat() * 100
                ) + "%"
            // Scales by 1000, so 0.42 sets 420; toInt truncates, so 0.4219 gives 421.
            activity.binding.progressBar.progress = (progress.toFloat() * 1000).toInt()
        }
        ProcessState.DONE -> {
            h0_2.hide(activity.binding.card)
            // Both the saved path and f's path go to the media scanner, with a kind-1 listener.
            MediaScannerConnection.scanFile(
                activity,
                arrayOf(path, f.path), null,
                MediaScanListener(activity, 1)
            )
            // Stops the recorder before dropping it, then nulls both the recorder and the session,
            // so later states find nothing left to stop.
            activity.fileProcessor?.let { session ->
                session.recorder?.stopAndCollect()
                session.recorder = null
            }
            activity.fileProcessor = null

            activity.restoreFrameMode()

            h0_2.hide(activity.binding.leftButton)
            h0_2.hide(activity.binding.rightButton)
            activity.showMessage(activity.getString(R.string.done))
            // The review prompt is attempted on both branches. Only when errorMessage differs from
            // the decoded string does a false result log an event, and an IllegalStateException on
            // that path is ignored.
            if (PurchaseManager.errorMessage != StringTable.decode(-2482636855853L, strings)) {
                try {
                    if (!AppUtils.showReviewPromptIfDue(
                            activity,
                            isFullscreen = activity.isFullscreen
                        )
                    ) {
                        AnalyticsLogger.logEvent(
                            StringTable.decode(-2504111692333L, strings)
                        )
                    }
                } catch (_: IllegalStateException) {
                }
            } else {
                // Unlike the branch above, this call is not wrapped in a try block.
                AppUtils.showReviewPromptIfDue(
                    activity,
                    isFullscreen = activity.isFullscreen
                )
            }
        }
        else -> {
            // On the failure path the file is deleted instead of scanned. Any exception during
            // teardown is printed and swallowed, so the handler still returns normally.
            try {
                h0_2.hide(activity.binding.card)
                if (file.exists()) {
                    file.delete()
                }
                activity.fileProcessor?.let { session ->
                    session.recorder?.stopAndCollect()
                    session.recorder = null
                }
                activity.fileProcessor = null

                activity.restoreFrameMode()

                h0_2.hide(activity.binding.leftButton)
                h0_2.hide(activity.binding.rightButton)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
