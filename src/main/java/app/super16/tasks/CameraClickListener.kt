/*
 * Runs the camera screen's click handling, choosing one branch by the integer action fixed at
 * construction. Each branch acts on the activity, its view binding and its camera handler, or on
 * shared objects such as the film settings, the preset catalog and the render-script loading flag.
 * Most branches log an analytics event whose name comes from the string table, and many show a
 * message or swap an icon. Haptic feedback in any branch is skipped when disableHaptics is set.
 * Any code without its own branch, including negative ones, switches camera or opens a filter
 * picker.
 */
package app.super16.tasks

import android.content.Intent
import android.hardware.camera2.CameraCharacteristics
import android.net.Uri
import android.os.Bundle
import android.os.StrictMode
import android.view.HapticFeedbackConstants
import android.view.View
import androidx.core.view.isVisible
import androidx.datastore.preferences.protobuf.h0_2
import app.camera.AeMode
import app.camera.LensType as CameraFacing
import app.camera.FilterPickerPopup
import app.camera.SettingsActionHandler as PreferenceEditAction
import app.ralbero.FilmSettings
import app.ralbero.toPreset
import app.ralbero.PresetCatalog
import app.player.AnalyticsLogger
import app.player.PurchaseManager
import app.player.RenderScriptHolder
import app.resolution.PrefsEditor
import app.strings.StringTable
import app.ui.handlers.ActionCallback
import app.compat.CommonUtils
import com.pelnemex.super16.FrameMode
import com.pelnemex.super16.ui.Super16CameraActivity
import com.pelnemex.super16.ui.scopeToggle
import us.koller.cameraroll.ui.AlbumActivity

class CameraClickListener(val activity: Super16CameraActivity, val action: Int) :
    View.OnClickListener {

    /**
     * v may be null: branches that vibrate through v then skip feedback via the safe call, while
     * the others vibrate fixed binding views and never read v.
     */
    override fun onClick(v: View?) {
        // The table is fetched once and passed to every decode call in whichever branch runs.
        val table = StringTable.table
        when (action) {
            0 -> {
                activity.startActivity(
                    Intent().apply {
                        // Action 0 starts an outside activity. The intent action, the URI scheme
                        // and its scheme-specific part all come from the string table, the
                        // fragment is null, and FLAG_ACTIVITY_NEW_TASK starts it as a new task.
                        action = StringTable.decode(-141802786003501L, table)
                        data = Uri.fromParts(
                            StringTable.decode(-142000354499117L, table),
                            StringTable.decode(-142034714237485L, table),
                            null
                        )
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                )
            }
            1 -> {
                // FLAG_IGNORE_GLOBAL_SETTING lets the feedback play even when the system haptic
                // setting is off, so disableHaptics is the only gate here and in the later
                // branches.
                if (!disableHaptics)
                    v?.performHapticFeedback(
                        HapticFeedbackConstants.LONG_PRESS,
                        HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
                    )
                AnalyticsLogger.logEvent(StringTable.decode(-140883663002157L, table))
                // Index 1 is the second preset in the catalog's iteration order. With fewer than
                // two presets getOrNull returns null, so nothing is applied or shown, though the
                // event above is already logged.
                val preset = PresetCatalog.presets.toList().getOrNull(1)

                if (preset != null) {
                    val mappedPreset = preset.toPreset()
                    FilmSettings.applyPreset(mappedPreset)
                    activity.showMessage(StringTable.decode(-140960972413485L, table))
                }
            }
            2 -> {
                // Flips the shared loading flag and then records the change through the prefs
                // editor. The check below reads the flag after the flip, so false means it was
                // just turned off.
                RenderScriptHolder.loading.set(!RenderScriptHolder.loading.get())
                PrefsEditor.edit(PreferenceEditAction(14))
                if (!RenderScriptHolder.loading.get()) {
                    AnalyticsLogger.logEvent(StringTable.decode(-141162835876397L, table))
                    activity.binding.scopeToggle.setImageResource(2131231159)
                    activity.showMessage(StringTable.decode(-141227260385837L, table))
                } else {
                    AnalyticsLogger.logEvent(StringTable.decode(-141304569797165L, table))
                    activity.binding.scopeToggle.setImageResource(2131231094)
                    activity.showMessage(StringTable.decode(-141368994306605L, table))
                }
                if (!disableHaptics)
                    activity.binding.imagePause.performHapticFeedback(
                        HapticFeedbackConstants.CLOCK_TICK,
                        HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING)
            }
            3 -> {
                if (!disableHaptics)
                    v?.performHapticFeedback(
                        HapticFeedbackConstants.CLOCK_TICK,
                        HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
                    )
                // Moves to the next DataSource by ordinal and wraps after the last one: with three
                // entries, ordinal 2 gives (2 + 1) % 3 = 0.
                activity.recordingState = DataSource.entries[(activity.recordingState.ordinal + 1) % DataSource.entries.size]
                when (activity.recordingState) {
                    DataSource.RECORD -> {
                        activity.binding.imagePlay.setImageResource(2131231271)
                        // Only PAUSE passes true to setHandlerPaused. RECORD and STOP both unpause
                        // the handler and differ only in icon and message.
                        activity.setHandlerPaused(false)
                        activity.showMessage(StringTable.decode(-141472073521709L, table))
                    }
                    DataSource.PAUSE -> {
                        activity.binding.imagePlay.setImageResource(2131231272)
                        activity.setHandlerPaused(true)
                        activity.showMessage(StringTable.decode(-141570857769517L, table))
                    }
                    DataSource.STOP -> {
                        activity.binding.imagePlay.setImageResource(2131231270)
                        activity.setHandlerPaused(false)
                        activity.showMessage(StringTable.decode(-141519318161965L, table))
                    }
                }


            }
            4 -> {
                // Action 4 cycles the stabilization mode, then gives tick feedback and a pulse on
                // the rewind image rather than on v.
                activity.cameraHandler.cycleStabilizationMode()
                if (!disableHaptics)
                    activity.binding.imageRewind.performHapticFeedback(
                        HapticFeedbackConstants.CLOCK_TICK,
                        HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING)
                h0_2.pulse(activity.binding.imageRewind)
            }
            5 -> {
                with(activity.cameraHandler) {
                    // Action 5 toggles on opticalStabilization. When it reads OFF, the current ISO
                    // is kept as defaultValue and isRecording and isReady are set; otherwise both
                    // flags are cleared. updateCameraState runs after each change and once more at
                    // the end of either path.
                    if (opticalStabilization.value == AeMode.OFF) {
                        defaultValue = isoState.value
                        updateCameraState()
                        // Exposure time in nanoseconds relative to the frame duration
                        val baseExposureTime = exposureTime.value.toFloat()
                        val baseFrameDuration = 1f / fpsValue.value.toFloat()
                        // Both sides are in nanoseconds. For example, 20,000,000 ns exposure at 25
                        // fps gives 20,000,000 / (0.04 × 1,000,000,000) = 0.5. A zero fps makes
                        // the frame duration infinite, so the ratio becomes 0 instead of throwing.
                        val zoomTemp = baseExposureTime / (baseFrameDuration * 1000f * 1000f * 1000f)
                        zoomState.value = zoomTemp
                        // The knobs are synced to counter and zoomPercent only when manual
                        // exposure is supported. Otherwise they keep their old positions, while
                        // the mode still turns on.
                        if (supportsManualExposure()) {
                            StringTable.decode(-138761949157933L, table)
                            activity.binding.knobTone.progress = activity.cameraHandler.counter
                            activity.binding.knobPitch.progress = activity.cameraHandler.zoomPercent
                        }
                        isRecording = true
                        updateCameraState()
                        isReady = true

                    } else {
                        isRecording = false
                        updateCameraState()
                        isReady = false
                    }
                    updateCameraState()
                }
                if (!disableHaptics)
                    activity.binding.imageThumbnail.performHapticFeedback(
                        HapticFeedbackConstants.CLOCK_TICK,
                        HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
                    )
            }
            6 -> {
                with(activity.cameraHandler) {
                    // Action 6 works the same way for focus, keyed on focusMode. OFF turns it on
                    // with frameRate 1. Any other value clears exposure and steps frameRate
                    // through 2 to 0, with updateCameraState after every assignment.
                    if (focusMode.value == AeMode.OFF) {
                        exposure = focusDistance.value
                        updateCameraState()
                        val aperture = exposure * 100f
                        val exposedTertiary =
                            characteristicsRef
                                ?.get()
                                ?.get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE)
                        // Falls back to 10 when the minimum focus distance is unknown
                        val baseCenter = if (characteristicsRef == null || exposedTertiary == null)
                            10f else exposedTertiary
                        // Maps the focus distance to a knob position. For example, exposure 0.5
                        // gives aperture 50, and with the fallback of 10, 50 / 10 = 5; toInt
                        // truncates toward zero. A reported minimum of 0 makes the quotient
                        // infinite, and toInt turns that into Int.MAX_VALUE.
                        val exposedTmp = (aperture / baseCenter).toInt()
                        StringTable.decode(-138822078700077L, table)
                        activity.binding.knobGain.progress = exposedTmp
                        frameRate = 1
                        updateCameraState()
                        isActive = true
                        updateCameraState()
                    } else {
                        exposure = 0f
                        updateCameraState()
                        frameRate = 2
                        updateCameraState()
                        isActive = false
                        updateCameraState()
                        frameRate = 0
                        updateCameraState()
                    }
                }
                if (!disableHaptics)
                    activity.binding.imagePoster.performHapticFeedback(
                        HapticFeedbackConstants.CLOCK_TICK,
                        HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
                    )
            }
            7 -> {
                // Action 7 only marks the file processor released; when there is none, the safe
                // call does nothing.
                activity.fileProcessor?.released = true
            }
            8 -> {
                if (!disableHaptics)
                    v?.performHapticFeedback(
                        HapticFeedbackConstants.CLOCK_TICK,
                        HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
                    )
                AnalyticsLogger.logEvent(StringTable.decode(-143903025011245L, table))
                // Toggles the blend text. When blendText is null the check is false, so the else
                // branch runs: show is skipped, but the label still gets the second text.
                if (activity.binding.infoGroup.blendText?.isVisible == true) {
                    activity.binding.infoGroup.blendText?.let { h0_2.hide(it) }
                    activity.binding.infoGroup.label.text = StringTable.decode(-143980334422573L, table)
                } else {
                    activity.binding.infoGroup.blendText?.let { h0_2.show(it) }
                    activity.binding.infoGroup.label.text = StringTable.decode(-144023284095533L, table)
                }
            }
            9 -> {
                // Toggles the blend text as action 8 does, but without haptics and without
                // touching the label.
                AnalyticsLogger.logEvent(StringTable.decode(-144611694615085L, table))
                if (activity.binding.infoGroup.blendText?.isVisible == true) {
                    activity.binding.infoGroup.blendText?.let { h0_2.hide(it) }
                } else {
                    activity.binding.infoGroup.blendText?.let { h0_2.show(it) }
                }

            }
            10 -> {
                with(activity) {
                    // The callback runs CameraActivityAction with code 0 whenever the billing code
                    // invokes it. The event below is logged as soon as the launch call returns,
                    // apart from that callback.
                    PurchaseManager.launchBillingFlow(this) { CameraActivityAction(this, 0)() }
                    val mode = frameModeState.values().firstOrNull()
                    AnalyticsLogger.logEvent(
                        eventName = StringTable.decode(-144796378208813L, table),
                        params = Bundle().apply {
                            // With no frame mode selected, mode?.name is null and toString()
                            // stores the text "null"; the same holds in action 11.
                            putString(StringTable.decode(-144895162456621L, table), mode?.name.toString())
                        }
                    )
                }
            }
            11 -> {
                with(activity) {
                    if (!disableHaptics)
                        v?.performHapticFeedback(
                            HapticFeedbackConstants.KEYBOARD_TAP,
                            HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING)
                    val mode: FrameMode? = frameModeState.values().firstOrNull()
                    AnalyticsLogger.logEvent(
                        eventName = StringTable.decode(-144950997031469L, table),
                        params = Bundle().apply {
                            putString(StringTable.decode(-145032601410093L, table), mode?.name.toString())
                        }
                    )
                }
                with(activity.getControls()) {
                    reset()
                    // After the controls reset, any of the three raw Super 16 modes is kept as is.
                    // Any other mode, or no mode at all, is replaced by FILM_SUPER16MM_RAW.
                    val firstMode = activity.frameModeState.values()
                        .firstOrNull()
                    when (firstMode) {
                        FrameMode.FILM_SUPER16MM_RAW,
                        FrameMode.FILM_SUPER16MM_RAW_HD,
                        FrameMode.FILM_SUPER16MM_RAW_FULL_HD -> {
                            // no action
                        }
                        else -> activity.frameModeState.select(FrameMode.FILM_SUPER16MM_RAW)
                    }

                    FilmSettings.resetDefaults()
                    // The block check runs again on the cleared effects, as a mode change's does.
                    activity.settingsListener.launchTask()
                }
            }
            12 -> {
                // Action 12 fades out the rotate badge, then clicks imageStatus in code.
                // callOnClick runs that view's listener right away, before the event is logged.
                CommonUtils.fadeOut(activity.binding.rotateBadge)
                activity.binding.imageStatus.callOnClick()
                AnalyticsLogger.logEvent(StringTable.decode(-133169901738541L, table))
            }
            13 -> {
                // Replaces the VM policy with one built with no checks enabled. It stays in force
                // for the process after the album opens.
                StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
                val intent = Intent(
                    activity, AlbumActivity::class.java
                ).apply {
                    action = StringTable.decode(-135519248849453L, table)
                    // The album activity gets the output directory path as a string extra under a
                    // key from the string table.
                    putExtra(StringTable.decode(-135566493489709L, table), Super16CameraActivity.outputDirectory.path)
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                activity.startActivity(intent)
            }
            else -> {
                with(activity) {
                    if (!disableHaptics)
                        binding.textFifth.performHapticFeedback(
                            HapticFeedbackConstants.CLOCK_TICK,
                            HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING)
                    // If any camera is flagged unstable, a picker popup opens at imageStatus
                    // instead of switching directly. It receives both header cards to hide, and
                    // offsetY is set to minus imageStatus's height.
                    if (cameraHandler.cameraList.any { it.isUnstable }) {
                        val filterPickerPopup = FilterPickerPopup(
                            this,
                            isFullscreen,
                            cameraHandler,
                            ActivityCallbacks(this, 5)
                        )
                        filterPickerPopup.hidableCard = binding.cardHeader
                        filterPickerPopup.hidableCard2 = binding.cardOverlay
                        filterPickerPopup.offsetY = -binding.imageStatus.height
                        filterPickerPopup.show(binding.imageStatus)

                    } else {
                        // Switch to the next non-selfie camera, or the first one if the current one is not in the list
                        cameraHandler.currentCamera = cameraHandler.cameraList.filter {

                            // Selfie cameras are removed first, so the index refers to the
                            // non-selfie list. A current selfie camera is not found there, which
                            // gives index 0, and so does having no current camera.
                            it.type != CameraFacing.SELFIE
                        }.run {
                            // Past the last non-selfie camera the index wraps to the first: with
                            // three cameras and the current at index 2, (2 + 1) % 3 = 0. An empty
                            // list yields null.
                            getOrNull(
                                indexOfFirst {

                                    it.cameraId == cameraHandler.currentCamera?.cameraId
                                }.let { index ->
                                    if (index != -1) (index + 1) % size else 0
                                }
                            )
                        }

                        // Capture is reset only on a direct switch, after currentCamera has been
                        // assigned.
                        Super16CameraActivity.resetCapture(this)
                    }
                }
            }
        }
    }

}
