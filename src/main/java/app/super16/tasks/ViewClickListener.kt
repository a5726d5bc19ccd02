/*
 * Handles clicks on the camera screen's image buttons, with the action number fixed at
 * construction choosing the behaviour. Action 0 runs a gated capture flow, and actions 1 to 4 open
 * the editor, capture-preview, presets and settings popups against the shared header and overlay
 * cards. Action 5 fades the button in and calls initVideoPlayer, and any other value toggles
 * between a selfie lens and the stored lens. The View passed to onClick is used only for haptic
 * feedback; pulses, animations and popup anchoring use the stored image view.
 */
package app.super16.tasks

import android.os.Bundle
import android.support.v4.media.session.b_2
import android.view.HapticFeedbackConstants
import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import android.widget.Toast
import androidx.datastore.preferences.protobuf.h0_2
import app.camera.LensType as CameraFacing
import app.compat.CommonUtils
import app.camera.CapturePreviewPopup
import app.player.AnalyticsLogger
import app.player.BlockState
import app.player.PurchaseManager
import app.resolution.FirstRunPrefs
import app.resolution.SettingsPopup
import app.strings.StringDecoder
import com.pelnemex.super16.FrameMode
import com.pelnemex.super16.ui.Super16CameraActivity

class ViewClickListener(
    val view: ImageView,
    val activity: Super16CameraActivity,
    val action: Int,
) : View.OnClickListener {

    /**
     * This constructor takes the activity first and only reorders its arguments into the primary
     * constructor.
     */
    constructor(activity: Super16CameraActivity, view: ImageView, action: Int) : this(view, activity, action)

    /**
     * The parameter shadows the view property, so this.view is written wherever the stored image
     * is meant.
     */
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                // Haptics are skipped whenever BuildFlags.disableHaptics is set; otherwise
                // FLAG_IGNORE_GLOBAL_SETTING requests feedback even when the system setting is
                // off.
                if (!BuildFlags.disableHaptics)
                    view?.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING)
                h0_2.pulse(this.view)
                // Any access state other than UNBLOCKED shows a toast and returns before the
                // first-run check, analytics and capture run.
                if (PurchaseManager.accessState.value != BlockState.UNBLOCKED) {
                    Toast.makeText(activity, StringDecoder.decode(-139964540000813L, StringDecoder.table), Toast.LENGTH_SHORT).show()
                    return
                }
                val prefs = b_2.processorSettings
                // The flag defaults to true, so the first tap shows a hint and writes false; apply
                // saves it asynchronously, and later taps skip this block.
                if (prefs.getBoolean("firstrun_photo_shoot", true)) {
                    Toast.makeText(activity, StringDecoder.decode(-140226533005869L, StringDecoder.table), Toast.LENGTH_SHORT).show()
                    FirstRunPrefs.editor = b_2.processorSettings.edit()
                    StringDecoder.decode(-139741201701421L, StringDecoder.table)
                    FirstRunPrefs.editor?.putBoolean("firstrun_photo_shoot", false)
                    FirstRunPrefs.editor?.apply()
                }
                // The event records the name of the first frame mode in the replay cache; with an
                // empty cache, toString on the null name logs the string "null".
                AnalyticsLogger.logEvent(StringDecoder.decode(-140406921632301L, StringDecoder.table), Bundle().apply {
                    putString(
                        StringDecoder.decode(-140458461239853L, StringDecoder.table),
                        activity.frameModeState.replayCache.firstOrNull()?.name.toString()
                    )
                })
                // When recording is active the handler is paused before the capture action is
                // scheduled 500 ms later.
                if (activity.recordingState == DataSource.ACTIVE) {
                    activity.setHandlerPaused(true)
                }
                // If mainHandler is null, nothing is posted, but the message below is still shown.
                activity.mainHandler?.postDelayed(CameraActivityActions(activity, 0), 500)
                activity.showMessage(StringDecoder.decode(-140484231043629L, StringDecoder.table))
            }

            1 -> {
                // The hidable cards are assigned before showPopupWindow is called, and the popup
                // is anchored at the stored image view.
                val popupWindow = EditorPopup2(activity, activity.isFullscreen, ActivityCallbacks(activity, 4))
                popupWindow.run {
                    hidableCard = activity.binding.cardHeader
                    hidableCard2 = activity.binding.cardOverlay
                    showPopupWindow(this@ViewClickListener.view)
                }
                if (!BuildFlags.disableHaptics)
                    activity.binding.editorHapticView?.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING)
            }

            2 -> {
                // offsetY is the negated button height; for a 120 px tall view it becomes -120.
                val popupWindow2 = CapturePreviewPopup(activity, activity.isFullscreen, activity.cameraHandler)
                popupWindow2.run {
                    hidableCard = activity.binding.cardHeader
                    hidableCard2 = activity.binding.cardOverlay
                    offsetY = -this@ViewClickListener.view.height
                    showPopupWindow(this@ViewClickListener.view)
                }
                if (!BuildFlags.disableHaptics)
                    activity.binding.previewHapticView?.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING)
            }

            3 -> {
                // Preset
                activity.transitionAnimator?.end()
                activity.transitionAnimator = null
                CommonUtils.fadeOut(activity.binding.rotateBadge)
                activity.binding.imageStatus.imageTintList = null
                h0_2.pulse(this.view)
                AnalyticsLogger.logAction(StringDecoder.decode(-139084071705133L, StringDecoder.table))
                val presetsPopup = PresetsPopup(
                    activity,
                    activity.isFullscreen,
                    activity.mediaViewModel
                )
                presetsPopup.run {
                    topCard = activity.binding.cardHeader
                    bottomCard = activity.binding.cardOverlay
                    StringDecoder.decode(-826553716972077L, StringDecoder.table)
                    offsetY = -this@ViewClickListener.view.height
                    showPopupWindow(this@ViewClickListener.view)
                }
            }

            4 -> {
                // Settings
                h0_2.pulse(this.view)
                // The popup is kept on activity.popup, so the second card and the show call go
                // through that nullable property.
                activity.popup = SettingsPopup(activity, false, CameraListener(activity, 4)).apply {
                    firstCard = activity.binding.cardHeader
                }
                activity.popup?.secondCard = activity.binding.cardOverlay
                activity.popup?.showPopupWindow()
            }

            5 -> {
                // The view ends fully opaque; AlphaAnimation only draws it from 0.2 to 1 over 500
                // ms without changing the alpha property.
                this.view.alpha = 1.0f
                this.view.startAnimation(AlphaAnimation(0.2f, 1.0f).apply { duration = 500 })
                // If processor is null, no player is started, but the message is still shown.
                activity.processor?.initVideoPlayer()
                activity.showMessage(StringDecoder.decode(-139376129481261L, StringDecoder.table))
            }

            else -> {
                if (!BuildFlags.disableHaptics)
                    view?.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING)
                h0_2.pulse(this.view)
                val glider = activity.cameraHandler

                // 1. Toggle the camera
                val currentLens = glider.currentCamera
                // From a selfie lens the camera returns to pendingCamera. From any other lens,
                // including a null one, that lens is saved in pendingCamera and the first selfie
                // lens in cameraList is chosen, keeping the current lens when none exists.
                if (currentLens?.type == CameraFacing.SELFIE) {
                    glider.currentCamera = glider.pendingCamera
                } else {
                    glider.pendingCamera = currentLens
                    glider.currentCamera = glider.cameraList.firstOrNull { it.type == CameraFacing.SELFIE }
                        ?: currentLens
                }

                // 2. Restart any active preview logic
                var isReset = false
                // A paused preview is stopped and flagged, so its recorder is started again only
                // after the frame mode has been re-emitted.
                activity.previewSurfaceView?.let { handler ->
                    if (handler.isPaused()) {
                        handler.stopRecording()
                        isReset = true
                    }
                }

                // The current frame mode is re-emitted, or FILM_SUPER16MM_RAW when none has been
                // emitted yet, so collectors see a fresh emission after the lens change.
                activity.frameModeState.tryEmit(
                    activity.frameModeState.replayCache.firstOrNull() ?: FrameMode.FILM_SUPER16MM_RAW
                )

                // Only a preview stopped above is restarted; a preview that was not paused is left
                // alone.
                if (isReset) {
                    activity.previewSurfaceView?.recorder?.start()
                }

                activity.showMessage(StringDecoder.decode(-139513568434733L, StringDecoder.table))
            }
        }
    }
}
