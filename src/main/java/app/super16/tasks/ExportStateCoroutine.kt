/*
 * Shows an editor export job's progress and outcome in the editor activity. ExportStateCoroutine
 * receives (state, progress) pairs from a flow and forwards each pair to handleExportState.
 * PROGRESS updates the label and the bar. DONE and every other state both scan the output path,
 * tear down the active session, refresh the preview and flash a done message. They differ in the
 * listener kind passed to the scanner (2 versus 3), and only DONE may show a review prompt.
 */
package app.super16.tasks

import android.media.MediaScannerConnection
import androidx.datastore.preferences.protobuf.h0_2
import com.pelnemex.super16.R
import com.pelnemex.super16.ui.Super16EditorActivity
import app.player.AnalyticsLogger
import app.player.PurchaseManager
import app.ui.handlers.ProcessState
import app.strings.StringTable

internal fun handleExportState(
    activity: Super16EditorActivity, path: String, state: ProcessState, progress: Number
) {
    val strings = StringTable.table
    when (state) {
        ProcessState.PROGRESS -> {
            // Progress 0.5 passes 50.0 to the decoded format pattern, and % is then appended.
            activity.binding.progressText.text =
                String.format(
                    StringTable.decode(-116204780919341L, strings),
                    progress.toFloat() * 100
                ) + "%"
            // Progress 0.5 sets the bar to 500; toInt truncates the float product.
            activity.binding.progressBar.progress = (progress.toFloat() * 1000).toInt()
        }
        ProcessState.DONE -> {
            h0_2.hide(activity.binding.exportCard)
            h0_2.hide(activity.binding.exportText)
            // DONE passes kind 2 to the listener; the other branch passes 3.
            MediaScannerConnection.scanFile(
                activity,
                arrayOf(path), null,
                EditorMediaScanListener(
                    activity, 2
                )
            )
            // The recorder is stopped and cleared first, and the session itself is dropped before
            // refreshPreview runs.
            activity.activeSession?.let { session ->
                session.recorder?.stopAndCollect()
                session.recorder = null
            }
            activity.activeSession = null

            activity.refreshPreview()

            h0_2.hide(activity.binding.leftButton)
            h0_2.hide(activity.binding.rightButton)
            activity.flashMessage(activity.getString(R.string.done))
            // When errorMessage differs from the decoded string, a false return from
            // showReviewPromptIfDue logs an event and an IllegalStateException there is ignored.
            // Otherwise the prompt call runs with no try around it.
            if (PurchaseManager.errorMessage != StringTable.decode(-116595622943277L, strings)) {
                try {
                    if (!AppUtils.showReviewPromptIfDue(activity, activity.fullFrame)) {
                        AnalyticsLogger.logEvent(
                            StringTable.decode(-116617097779757L, strings)
                        )
                    }
                } catch (ise: IllegalStateException) {

                }
            } else {
                AppUtils.showReviewPromptIfDue(activity, activity.fullFrame)
            }
        }
        else -> {
            // States other than DONE still scan the path and show the done message, but never call
            // the review prompt. The log call uses the same errorMessage check, and any exception
            // in the block is printed and swallowed.
            try {
                h0_2.hide(activity.binding.exportCard)
                h0_2.hide(activity.binding.exportText)
                MediaScannerConnection.scanFile(
                    activity,
                    arrayOf(path), null, EditorMediaScanListener(activity, 3)
                )
                activity.activeSession?.let { session ->
                    session.recorder?.stopAndCollect()
                    session.recorder = null
                }
                activity.activeSession = null

                activity.refreshPreview()

                h0_2.hide(activity.binding.leftButton)
                h0_2.hide(activity.binding.rightButton)
                activity.flashMessage(activity.getString(R.string.done))
                if (PurchaseManager.errorMessage != StringTable.decode(-117029414640173L, strings)) {
                    try {
                        AnalyticsLogger.logEvent(
                            StringTable.decode(-117050889476653L, strings)
                        )
                    } catch (ise: IllegalStateException) {

                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}

/** [handleExportState] as the collector of the video export's (state, progress) flow. */
class ExportStateCoroutine(
    private val activity: Super16EditorActivity,
    private val path: String,
    private val completion: Any?,
) : kotlinx.coroutines.flow.FlowCollector<Pair<ProcessState, Number>> {
    /**
     * Each pair is split into state and progress; handleExportState does not suspend, so the flow
     * moves on as soon as the UI update returns.
     */
    override suspend fun emit(value: Pair<ProcessState, Number>) = handleExportState(activity, path, value.first, value.second)
}
