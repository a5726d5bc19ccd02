/*
 * Starts or stops a recording from the record chip, but only while PurchaseManager reports
 * UNBLOCKED; otherwise a toggle does nothing. Starting logs analytics, creates and stores an
 * output file, prepares and then starts the preview surface's recorder, and turns the chip and
 * pause icon into recording controls. Stopping undoes the handler pause and the view swap, asks
 * the recorder to stop with callbacks for success and error, and restores the record click
 * listener. wasFullscreen is shared with the stop callback, so it carries the fullscreen state the
 * recording began in.
 */
package app.super16.tasks

import android.os.Bundle
import android.support.v4.media.session.b_2
import android.util.Log
import android.view.View
import androidx.datastore.preferences.protobuf.h0_2
import app.camera.AdapterSetupAction
import app.camera.CallbackDispatcher
import app.collect.ActionRunner
import app.collect.ActionWrapper
import app.player.AnalyticsLogger
import app.player.BlockState
import app.player.PurchaseManager
import app.player.RenderScriptHolder
import app.receiver.ActivityClickListener
import app.scheduling.AppContextHolder
import app.ui.util.ThemeColors
import com.pelnemex.super16.R
import com.pelnemex.super16.ui.Super16CameraActivity
import com.pelnemex.super16.widget.CheckableChipView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.strings.StringTable
import kotlin.jvm.internal.Ref

/**
 * Toggles recording when the record chip is checked or unchecked.
 */
class PixelAdjustment(
    val activity: Super16CameraActivity,
    val wasFullscreen: Ref.BooleanRef,
) : (CheckableChipView, Boolean) -> Unit {
    override fun invoke(view: CheckableChipView, checked: Boolean) {
        with(activity) {
            val table = StringTable.table
            if (PurchaseManager.blockState.value == BlockState.UNBLOCKED) {
                val tag = Super16CameraActivity.TAG
                if (checked) {
                    // The handler is paused only during an active copilot run; the stop branch
                    // unpauses it under the same condition.
                    if (recordingState == CopilotCalculator.ACTIVE) {
                        setHandlerPaused(true)
                    }
                    findViewById<View>(R.id.additionalReset)?.let { h0_2.hide(it) }
                    pauseIcon?.let { h0_2.show(it) }

                    Log.i(tag, StringTable.decode(-136863573613101L, table))

                    val eventName = StringTable.decode(-136932293089837L, table)
                    val bundle = Bundle()
                    val modeKey = StringTable.decode(-137001012566573L, table)
                    // With an empty replay cache, mode?.name.toString() puts the literal text
                    // "null" in the bundle.
                    val mode = frameModes.replayCache.getOrNull(0)
                    bundle.putString(modeKey, mode?.name.toString())
                    // wasFullscreen is read here before it is updated below, so this event carries
                    // the state from the previous recording, or the initial value.
                    bundle.putBoolean(StringTable.decode(-137026782370349L, table), wasFullscreen.element)
                    bundle.putBoolean(StringTable.decode(-137074027010605L, table), ThemeColors.isDeferredProcessingEnabled())
                    AnalyticsLogger.logEvent(eventName, bundle)

                    if (ThemeColors.isDeferredProcessingEnabled()) {
                        val processingEvent = StringTable.decode(-137155631389229L, table)
                        val processingBundle = Bundle()
                        val resolutionKey = StringTable.decode(-137263005571629L, table)
                        // The resolution falls back to a string resource when unset, and fps is
                        // logged as -1 when no value is stored.
                        val resolution = b_2.default.getString("prefResolution", AppContextHolder.appContext().getString(2131952192))
                        processingBundle.putString(resolutionKey, resolution ?: "")
                        processingBundle.putString(
                            StringTable.decode(-137310250211885L, table),
                            b_2.processorSettings.getInt("fps", -1).toString()
                        )
                        AnalyticsLogger.logEvent(processingEvent, processingBundle)
                    }

                    // The output file is created and stored before the try, so it exists even if
                    // preparing fails.
                    val outFile = Super16CameraActivity.createOutputFile(activity)
                    outputFile = outFile
                    try {
                        val surfaceView = previewSurfaceView
                        if (surfaceView != null) {
                            val width = AppUtils.cameraSize().width
                            val height = AppUtils.cameraSize().height
                            val fullscreen = isFullscreen
                            val onPrepared = CallbackDispatcher(5, activity, view)
                            // Without a preview surface or recorder nothing is prepared, yet
                            // wasFullscreen is still updated. CallbackDispatcher kind 5 receives
                            // the chip view when preparation completes.
                            surfaceView.recorder?.prepareRecording(outFile, width, height, fullscreen, onPrepared)
                        }
                        wasFullscreen.element = isFullscreen
                        if (ThemeColors.isDeferredProcessingEnabled()) {
                            showMessage(StringTable.decode(-137327430081069L, table))
                        }
                    } catch (e: Exception) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                        Log.e(tag, StringTable.decode(-137512113674797L, table), e)
                        return
                    }

                    val surfaceView = previewSurfaceView
                    if (surfaceView != null) {
                        surfaceView.recorder?.startRecording()
                        RenderScriptHolder.failed.set(true)
                    }

                    modeChip?.setText(StringTable.decode(-137628077791789L, table))
                    pauseIcon?.setImageResource(2131231119)
                    // While recording, the pause icon's clicks go to ActivityClickListener kind 2.
                    pauseIcon?.setOnClickListener(ActivityClickListener(activity, 2))
                } else {
                    if (recordingState == CopilotCalculator.ACTIVE) {
                        setHandlerPaused(false)
                    }

                    // The chip text returns to a string resource.
                    modeChip?.setText(getString(2131952177))

                    Log.i(tag, StringTable.decode(-137653847595565L, table))

                    findViewById<View>(R.id.additionalReset)?.let { h0_2.show(it) }
                    pauseIcon?.let { h0_2.hide(it) }

                    val surfaceView = previewSurfaceView
                    if (surfaceView != null) {
                        // ActionRunner kind 3 gets the shared wasFullscreen for completion, and
                        // ActivityCallbacks kind 3 handles a stop error.
                        val onStopped = ActionRunner(3, activity, wasFullscreen)
                        val onError = ActivityCallbacks(activity, 3)
                        surfaceView.recorder?.stopRecording(ActionWrapper(onStopped, 1), AdapterSetupAction(3, onError))
                    }

                    // Giving the pause icon recordClickListener again undoes the listener swap
                    // made when recording started.
                    pauseIcon?.setOnClickListener(recordClickListener)
                }
            }
        }
    }
}
