/*
 * Handles view clicks, choosing its action by the kind code fixed at construction and casting
 * target and payload to the types that branch expects. Kind 0 steps a dialog's column count and
 * shows it in a text view. Kind 4 cycles the camera activity's frame mode, showing a one-time hint
 * and logging an analytics event first. Any other kind does nothing, and a kind paired with the
 * wrong target or payload types throws ClassCastException on click.
 */
package app.dialogs

import android.app.AlertDialog
import android.content.Context
import android.os.Handler
import android.preference.PreferenceManager
import android.support.v4.media.session.b_2
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.datastore.preferences.protobuf.h0_2
import com.pelnemex.super16.FrameMode
import com.pelnemex.super16.R
import com.pelnemex.super16.ui.Super16CameraActivity
import app.player.AnalyticsLogger as Analytics
import pages.StylePageView
import app.resolution.FirstRunPrefs as EditorHolder
import state.RecordingState
import app.strings.StringTable
import app.super16.tasks.frameModeState
import app.super16.tasks.select
import app.super16.tasks.selectedModes
import util.ListUtils

/**
 * The casts on target and payload are unchecked, so each kind fixes which objects the creator must
 * pass.
 */
class ClickHandler(
    val kind: Int,
    val target: Any?,
    val payload: Any?,
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val self = target as ColumnCountDialog
                val tv = payload as TextView
                // Step down or up
                if (v.id == R.id.dialog_column_count_less_button) {
                    // The count never drops below 1: from 2 the less button gives 1, and at 1
                    // further presses leave it at 1. Any other view id increments it, with no
                    // upper bound.
                    if (self.columnCount > 1) self.columnCount--
                } else {
                    self.columnCount++
                }
                // The text is rewritten on every click, even when the count did not change.
                tv.setText(self.columnCount.toString())
            }
            4 -> {
                val activity = target as Super16CameraActivity
                val table = StringTable.table

                if (!RecordingState.isRecording) {
                    // Haptic feedback is skipped while recording.
                    v.performHapticFeedback(4, 2)
                }

                val processorSettings = b_2.processorSettings
                // The flag defaults to true, so the hint shows on the first press ever; it is then
                // stored as false and later presses skip it. apply() updates memory at once and
                // writes to disk in the background.
                if (processorSettings.getBoolean("firstrun_frame_mode", true)) {
                    Toast.makeText(activity, StringTable.decode(-163900392741421L, table), Toast.LENGTH_LONG).show()
                    EditorHolder.editor = processorSettings.edit()
                    EditorHolder.editor?.putBoolean("firstrun_frame_mode", false)
                    EditorHolder.editor?.apply()
                }

                h0_2.flash(payload as TextView)

                Analytics.logEvent(StringTable.decode(-164295529732653L, table))

                // The lock is checked after the toast and the analytics event, so a locked press
                // still logs the event and may vibrate. The mode is locked while recording (checked
                // record chip), as in onPresetSelected.
                if (activity.recordChip?.isChecked == true) return

                // Only the first selected mode drives the cycle. A null result, or any mode
                // outside the eleven listed below, reaches else and leaves the selection
                // unchanged.
                val frameMode = ListUtils.elementOrNull(0, activity.frameModeState.selectedModes()) as FrameMode?

                // Advance to the next frame mode in the cycle
                when (frameMode) {
                    FrameMode.FILM_SUPER16MM_RAW -> {
                        activity.frameModeState.select(FrameMode.FILM_16X9)
                    }

                    FrameMode.FILM_16X9 -> {
                        activity.frameModeState.select(FrameMode.FILM_4X3)
                    }

                    FrameMode.FILM_4X3 -> {
                        activity.frameModeState.select(FrameMode.FILM_2_39X1)
                    }

                    FrameMode.FILM_2_39X1 -> {
                        activity.frameModeState.select(FrameMode.FILM_16MM_RAW)
                    }

                    FrameMode.FILM_16MM_RAW -> {
                        activity.frameModeState.select(FrameMode.FILM_8MM_RAW)
                    }

                    FrameMode.FILM_8MM_RAW -> {
                        activity.frameModeState.select(FrameMode.FILM_SUPER16MM_FRAME)
                    }

                    FrameMode.FILM_SUPER16MM_FRAME -> {
                        activity.frameModeState.select(FrameMode.FILM_SUPER16MM_RAW2)
                    }

                    FrameMode.FILM_SUPER16MM_RAW2 -> {
                        activity.frameModeState.select(FrameMode.FILM_SUPER16_BOLEX)
                    }

                    FrameMode.FILM_SUPER16_BOLEX -> {
                        activity.frameModeState.select(FrameMode.FILM_SUPER8_BEAULIEU)
                    }

                    FrameMode.FILM_SUPER8_BEAULIEU -> {
                        activity.frameModeState.select(FrameMode.FILM_16MM_KIEV16U)
                    }

                    // The last mode wraps to the first, so repeated presses loop through all
                    // eleven modes.
                    FrameMode.FILM_16MM_KIEV16U -> {
                        activity.frameModeState.select(FrameMode.FILM_SUPER16MM_RAW)
                    }

                    else -> return
                }
            }
        }
    }
}
