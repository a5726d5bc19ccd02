/*
 * Handles the options of an editor dialog, with mode choosing the behaviour. Mode 0 saves the
 * current frame: it checks PurchaseManager access, logs an analytics event with the frame mode and
 * filter, allocates a bitmap and starts a background save, and may then show a review prompt. The
 * other modes pass a fixed number to startExport. Every path ends by dismissing the dialog.
 */
package app.super16.tasks

import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import android.app.Dialog
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Size
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.graphics.BitmapHolder
import app.player.AnalyticsLogger
import app.player.BitmapSaver
import app.player.BlockState
import app.player.PurchaseManager
import app.strings.StringTable
import com.pelnemex.super16.FrameMode
import com.pelnemex.super16.ui.Super16EditorActivity
import com.google.firebase.analytics.FirebaseAnalytics

class EditorOptionClickListener(
    val activity: Super16EditorActivity,
    val dialog: Dialog,
    val mode: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                val logTag = Super16EditorActivity.LOG_TAG
                val table = StringTable.table
                val hapticView = activity.hapticView
                // Haptic feedback runs only when AppUtils.debug is false and the activity has a
                // view to give it.
                if (!AppUtils.debug && hapticView != null) {
                    hapticView.performHapticFeedback(3, 2)
                }
                // Any state other than UNBLOCKED shows a toast and saves nothing; the dialog is
                // still dismissed below.
                if (PurchaseManager.accessState.value != BlockState.UNBLOCKED) {
                    Toast.makeText(activity, StringTable.decode(-95438614043181L, table), Toast.LENGTH_SHORT)
                        .show()
                } else {
                    val analytics: FirebaseAnalytics = AnalyticsLogger.analytics
                    val eventName = StringTable.decode(-95700607048237L, table)
                    // Both values call toString on a nullable name, so a missing frame mode or
                    // filter is logged as the text "null".
                    val params = Bundle().apply {
                        putString(
                            StringTable.decode(-95756441623085L, table),
                            (activity.frameModeFlow.checkedItems.firstOrNull() as FrameMode?)?.name.toString()
                        )
                        putString(
                            StringTable.decode(-95782211426861L, table),
                            activity.editorViewModel.selectedFilter?.name.toString()
                        )
                    }
                    AnalyticsLogger.logEvent(eventName, params)
                    // A save needs a current frame and a non-zero editor size, because
                    // createBitmap throws for a width or height of 0; otherwise the click only
                    // logs the event.
                    if (Super16EditorActivity.currentFrame != null && AppUtils.editorSize.width != 0 && AppUtils.editorSize.height != 0) {
                        val size: Size = AppUtils.editorSize
                        val fullFrame = activity.fullFrame
                        val callback = EditorCallback(activity, 1)
                        StringTable.decode(-208391958960685L, table)
                        StringTable.decode(-208422023731757L, table)
                        StringTable.decode(-208460678437421L, table)
                        // A 1080 by 1920 editor size gives 1080 × 1920 × 4 bytes, about 8.3 MB.
                        // The bitmap is published through BitmapHolder and given to BitmapSaver
                        // with fullFrame and an EditorCallback in mode 1, which runs on the IO
                        // dispatcher.
                        val bitmap: Bitmap = Bitmap.createBitmap(
                            size.width,
                            size.height,
                            Bitmap.Config.ARGB_8888
                        )
                        BitmapHolder.bitmap = bitmap
                        activity.lifecycleScope.launch(Dispatchers.IO, block = BitmapSaver(fullFrame, bitmap, activity, callback, null))
                        // Progress is reset to 0 and the message is flashed at once, without
                        // waiting for the background save.
                        activity.mediaSource?.updateProgress(0)
                        val message = activity.getString(2131951793)
                        activity.flashMessage(message)
                        // For one decoded status the prompt's result is ignored. For any other
                        // status, a false return logs an event and an IllegalStateException is
                        // caught.
                        if (PurchaseManager.userStatus != StringTable.decode(-95876700707373L, table)) {
                            try {
                                if (!AppUtils.showReviewPromptIfDue(activity, activity.fullFrame)) {
                                    AnalyticsLogger.logEvent(
                                        StringTable.decode(
                                            -95898175543853L,
                                            table
                                        )
                                    )
                                }
                            } catch (e: IllegalStateException) {
                                // A prompt that cannot be shown is silently skipped.
                            }
                        } else {
                            AppUtils.showReviewPromptIfDue(activity, activity.fullFrame)
                        }
                    }
                }
                dialog.dismiss()
            }

            // Modes 1 and 2 call startExport with 15 and 30, and any other mode uses 60; each then
            // closes the dialog.
            1 -> {
                val logTag = Super16EditorActivity.LOG_TAG
                activity.startExport(15)
                dialog.dismiss()
            }

            2 -> {
                val logTag = Super16EditorActivity.LOG_TAG
                activity.startExport(30)
                dialog.dismiss()
            }

            else -> {
                val logTag = Super16EditorActivity.LOG_TAG
                activity.startExport(60)
                dialog.dismiss()
            }
        }
    }
}
