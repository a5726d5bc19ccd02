/*
 * Maps a FrameMode to a title, a label string and a preview aspect ratio, then restarts the camera
 * pipeline of Super16CameraActivity for that mode. The class is itself a one-argument suspend
 * function, so it can serve as a flow transform step, and invoke hands its argument to update.
 * update sets the restart flags and the new ratio, then queues a mode task. It ends by refreshing
 * the purchase block state.
 */
package app.super16.tasks

import android.widget.TextView
import com.pelnemex.super16.FrameMode
import com.pelnemex.super16.ui.Super16CameraActivity
import com.pelnemex.super16.widget.BlurredView
import kotlinx.coroutines.CoroutineScope
import app.player.AdjustmentTask
import app.player.PurchaseManager
import strings.StringVault

/**
 * Updates the camera UI and configuration when the frame mode changes.
 */
class CameraFrameModeUpdater(
    private val scope: CoroutineScope,
    private val activity: Super16CameraActivity
) : suspend (Any?) -> Any? {
    /** Built by the frame-mode pipeline (CameraFlowCollector2) as its mapLatest step. */
    @Suppress("UNUSED_PARAMETER")
    constructor(scope: CoroutineScope, activity: Super16CameraActivity, continuation: kotlin.coroutines.Continuation<*>?) :
        this(scope, activity)

    /**
     * Any argument that is not a FrameMode, including null, makes the cast throw before update
     * runs.
     */
    override suspend fun invoke(frameMode: Any?): Any? = update(frameMode as FrameMode)

    suspend fun update(frameMode: FrameMode) {
        val table = StringVault.TABLE
        // The label is kept in a Ref.ObjectRef so one mutable holder, filled by the when block,
        // can be handed to AdjustmentTask or CameraModeTask.
        val str = kotlin.jvm.internal.Ref.ObjectRef<String>()
        str.element = StringVault.decode(-131185626847789L, table)
        val textTitle: TextView = activity.binding.textTitle
        // The default is 16/9, width over height. Branches that do not assign keep it, so
        // FILM_SUPER16MM_RAW, FILM_16X9, FILM_SUPER16MM_RAW2 and FILM_SUPER16MM_FRAME run at
        // 1.7777778, while FILM_8MM_RAW, for example, switches to 4/3 (1.3333334).
        var aspectRatio = 1.7777778f
        // Any mode without a branch gets a square ratio of 1.0 and keeps the initial label and the
        // current title.
        when (frameMode) {
            FrameMode.FILM_8MM_RAW -> {
                str.element = StringVault.decode(-131262936259117L, table)
                textTitle.setText(2131951684)
                aspectRatio = 1.3333334f
            }
            FrameMode.FILM_16MM_RAW -> {
                str.element = StringVault.decode(-131293001030189L, table)
                textTitle.setText(2131951678)
                aspectRatio = 1.3333334f
            }
            FrameMode.FILM_SUPER16MM_RAW -> {
                str.element = StringVault.decode(-131323065801261L, table)
                textTitle.setText(2131951683)
            }
            FrameMode.FILM_16X9 -> {
                str.element = StringVault.decode(-131353130572333L, table)
                textTitle.setText(2131951679)
            }
            FrameMode.FILM_2_39X1 -> {
                str.element = StringVault.decode(-131383195343405L, table)
                textTitle.setText(2131951681)
                aspectRatio = 2.39f
            }
            FrameMode.FILM_4X3 -> {
                str.element = StringVault.decode(-131404670179885L, table)
                textTitle.setText(2131951682)
                aspectRatio = 1.3333334f
            }
            FrameMode.FILM_SUPER16MM_RAW2 -> {
                str.element = StringVault.decode(-131434734950957L, table)
                textTitle.setText(2131952245)
            }
            FrameMode.FILM_SUPER16_BOLEX -> {
                str.element = StringVault.decode(-131464799722029L, table)
                textTitle.setText(2131952246)
                aspectRatio = 1.3333334f
            }
            FrameMode.FILM_SUPER16MM_FRAME -> {
                str.element = StringVault.decode(-131494864493101L, table)
                textTitle.setText(activity.getString(2131952244))
            }
            FrameMode.FILM_SUPER8_BEAULIEU -> {
                str.element = StringVault.decode(-131524929264173L, table)
                textTitle.setText(activity.getString(2131952247))
                aspectRatio = 1.3333334f
            }
            FrameMode.FILM_16MM_KIEV16U -> {
                str.element = StringVault.decode(-131554994035245L, table)
                textTitle.setText(activity.getString(2131951944))
                aspectRatio = 1.3333334f
            }
            else -> aspectRatio = 1.0f
        }
        // The restart flags and the new ratio are written before either task is queued, so both
        // tasks start with them already in place.
        activity.isCameraRestarting = true
        activity.cameraDevice?.released = true
        activity.processor?.stopping = true
        activity.aspectRatio = aspectRatio
        // With a live device the new mode goes through a capture request. Otherwise the preview is
        // made transparent, the blur overlay is switched on, and the mode task is posted to the
        // main handler to run later.
        if (activity.cameraDevice != null) {
            activity.cameraDevice!!.requestCapture(
                AdjustmentTask(activity, frameMode, str, 2)
            )
        } else {
            activity.binding.surfaceView.setAlpha(0f)
            BlurredView.blurState.value = true
            activity.mainHandler.post(
                CameraModeTask(activity, frameMode, str, 0)
            )
        }
        // Runs on both paths, after the restart has been queued, using the view model's current
        // purchase state.
        val pm = PurchaseManager
        val p = activity.viewModel
        pm.updateBlockState(frameMode, p.purchaseState())
    }
}
