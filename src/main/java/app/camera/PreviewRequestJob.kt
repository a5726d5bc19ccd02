/*
 * Builds a TEMPLATE_RECORD capture request aimed at the owner's surface. It fills the fps range,
 * exposure, focus, zoom, flash, face detection and stabilization from CameraController2 state,
 * then launches a CaptureSubmitJob on the activity's dispatcherScope. The first run after open
 * does something else: it only loads fps and stabilization from settings, logs an analytics event,
 * calls updateCameraState and returns without submitting. A missing characteristic, activity,
 * device, builder or surface ends the run silently. Failures other than cancellation are recorded
 * to Crashlytics, and fpsLimit is then snapped to a supported value.
 */
package app.camera

import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CaptureRequest
import android.os.Build
import android.support.v4.media.session.b_2
import android.util.Range
import app.player.AnalyticsLogger
import app.resolution.PrefsEditor
import app.prefs.PrefsChange as ActionCallback
import app.ui.util.ThemeColors
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.concurrent.CancellationException
import kotlin.math.abs
import kotlinx.coroutines.launch

internal class PreviewRequestJob(
    private val owner: CameraController2
) {
    fun execute() {
        try {
            val characteristics = owner.characteristicsRef?.get() ?: return
            val cameraController = owner.activityRef?.get() ?: return
            val cameraDevice = cameraController.cameraDevice ?: return
            val builder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_RECORD) ?: return

            if (owner.surfaceRef == null) return
            builder.addTarget(owner.surfaceRef!!.get() ?: return)

            // The flag is cleared before any other work, so exactly one run takes this branch even
            // if a later step throws.
            if (owner.isFirstOpen) {
                owner.isFirstOpen = false
                val event = if (owner.hasManualSensor()) "CaptureConfig_manual" else "CaptureConfig_legacy"
                AnalyticsLogger.logEvent(event)

                val fpsLimit = owner.fpsLimit
                // -1 means no fps is stored; in that case the upper bound of
                // ThemeColors.getBestFpsRange is used.
                val fps = b_2.processorSettings.getInt("fps", -1)
                val defaultFps = if (fps == -1) {
                    ThemeColors.getBestFpsRange(characteristics).upper
                } else fps

                fpsLimit.setValue(defaultFps)

                // The stored value is an index into GlProcessor.values(). An out-of-range index
                // gives OFF.
                val mode = GlProcessor.values().getOrNull(
                    b_2.processorSettings.getInt("KEY_STAB", 0)
                ) ?: GlProcessor.OFF

                owner.stabilizationMode = mode
                PrefsEditor.edit(ActionCallback(mode, 2))
                owner.updateCameraState()
                // The builder prepared so far is dropped; nothing is submitted on this run.
                return
            }

            // A manual sensor clamps the limit into getMinFps..getMaxFps. Otherwise the smallest
            // listed fps at or above the limit is chosen. For example, the list 15, 24, 30, 60
            // with limit 25 gives 30, and limit 61 matches nothing, so the best range's upper
            // bound is used.
            val fps =
                if (owner.hasManualSensor()) {
                    owner.fpsLimit.bits.get()
                        .coerceIn(owner.getMinFps(), owner.getMaxFps())
                } else {
                    owner.getAvailableFpsList()
                        .filter { it >= owner.fpsLimit.bits.get() }
                        .minByOrNull { abs(it - owner.fpsLimit.bits.get()) }
                        ?: ThemeColors.getBestFpsRange(characteristics).upper
                }
            builder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, Range(fps, fps))

            // Manual exposure applies only once isReady is true. The frame duration is 1e9/fps
            // nanoseconds, about 33.3 million at 30 fps.
            if (owner.supportsManualExposure() && owner.isReady) {
                builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_OFF)
                // Frame duration in nanoseconds
                val frameDuration = (1f / fps.toFloat()
                        * 1000f
                        * 1000f
                        * 1000f)
                    .toLong()

                builder.set(CaptureRequest.SENSOR_FRAME_DURATION, frameDuration)

                owner.getExposureTimeRange()?.also {
                    // The exposure is the frame time scaled by zoomState.value, for example 30 fps
                    // and 0.5 give about 16.7 million ns. It is then clamped into the sensor's
                    // exposure range.
                    var exposure =
                        (1f / fps.toFloat()
                                * 1000f
                                * 1000f
                                * 1000f
                                * owner.zoomState.value)
                            .toLong()

                    val low = it.lower
                    val high = it.upper
                    exposure = when {
                        exposure < low -> low
                        exposure > high -> high
                        else -> exposure
                    }
                    builder.set(CaptureRequest.SENSOR_EXPOSURE_TIME, exposure)
                }

                owner.getSensitivityRange()?.also {
                    val defaultISO = owner.iso
                    // owner.iso is clamped into the sensor's sensitivity range.
                    val isoValue = defaultISO.coerceIn(it.lower, it.upper)
                    builder.set(CaptureRequest.SENSOR_SENSITIVITY, isoValue)
                }
            } else if (owner.supportsManualExposure() && !owner.isReady) {
                builder.set(
                    CaptureRequest.CONTROL_AE_MODE,
                    CaptureRequest.CONTROL_AE_MODE_ON
                )
            } else {
                builder.set(
                    CaptureRequest.CONTROL_AE_MODE,
                    CaptureRequest.CONTROL_AE_MODE_ON
                )
                // Without manual exposure, auto exposure stays on and is locked while isRecording
                // is true.
                builder.set(CaptureRequest.CONTROL_AE_LOCK, owner.isRecording)
            }

            // LENS_INFO_MINIMUM_FOCUS_DISTANCE is in diopters, so clamping to 0..it keeps the
            // distance between infinity and the closest focus. If the key is missing, no distance
            // is set.
            if (owner.supportsManualFocus() && owner.isActive && owner.frameRate != CaptureRequest.CONTROL_AF_TRIGGER_CANCEL) {
                builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_OFF)
                characteristics.get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE)
                    ?.also {
                        val focalDistance = owner.exposure.coerceIn(0f, it)
                        builder.set(CaptureRequest.LENS_FOCUS_DISTANCE, focalDistance)
                    }
            } else {
                builder.set(CaptureRequest.CONTROL_AF_TRIGGER, owner.frameRate)
            }

            // API 30+ uses CONTROL_ZOOM_RATIO. zoomStart/200 is passed as the fraction to
            // interpolateZoom. A missing max, or one below 1, gives 1f. Known devices lose 0.5
            // from the max. zoomRatio is written only when the ratio changes.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                val zoom = owner.zoomStart
                val clampedZoom = characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM)
                    ?.takeIf { !(it < 1f) }
                    ?.let { max ->
                        val maxZoom =
                            if (DeviceQuirks.isKnownDevice())
                                max - 0.5f
                            else max

                        CameraController2.interpolateZoom(zoom / 200f, maxZoom)
                            .also { if (it != owner.zoomRatio.get()) owner.zoomRatio.value = it }
                    } ?: 1f
                builder.set(CaptureRequest.CONTROL_ZOOM_RATIO, clampedZoom)
            } else {
                val cropRegion =
                    CameraController2.computeCropRegion(
                        owner,
                        owner.zoomStart,
                        characteristics
                    )
                builder.set(CaptureRequest.SCALER_CROP_REGION, cropRegion)
            }

            val hasFlash = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE)
            // Torch is on while isRunning and off otherwise, only on cameras that report a flash.
            if (characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE) == true) {
                if (owner.isRunning) builder.set(
                    CaptureRequest.FLASH_MODE,
                    CaptureRequest.FLASH_MODE_TORCH
                )
                else builder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF)
            }

            // Face detection is set to OFF only when the camera lists OFF among its modes.
            characteristics.get(CameraCharacteristics.STATISTICS_INFO_AVAILABLE_FACE_DETECT_MODES)
                ?.firstOrNull { it == CaptureRequest.STATISTICS_FACE_DETECT_MODE_OFF }
                ?.also { builder.set(CaptureRequest.STATISTICS_FACE_DETECT_MODE, it) }

            // The mode list is refreshed before it is checked. An unsupported current mode is
            // cycled first, so applyStabilization receives the updated owner.stabilizationMode.
            owner.stabilizationModes.value = CameraController2.getAvailableStabilizationModes(
                owner, characteristics
            )
            val currentMode = owner.stabilizationModes.value
            if (!currentMode.contains(owner.stabilizationMode)) {
                owner.cycleStabilizationMode()
            }
            CameraController2.applyStabilization(owner, builder, owner.stabilizationMode)

            val cameraActivity = owner.activityRef?.get() ?: return
            // The request is built here, after every setting, and is handed to CaptureSubmitJob
            // together with owner.cameraCallback.
            cameraActivity.dispatcherScope.launch(
                block = CaptureSubmitJob(
                    cameraActivity,
                    builder.build(),
                    owner.cameraCallback
                )
            )
        } catch (e: Exception) {
            // Cancellation is rethrown so coroutine cancellation still propagates.
            if (e is CancellationException) throw e
            FirebaseCrashlytics.getInstance().recordException(e)
            val fps = owner.getAvailableFpsList()

            // The limit is snapped to the nearest listed fps, with ties going to the first listed.
            // For example, the list 24, 30, 60 with limit 50 gives 60.
            if (!fps.contains(owner.fpsLimit.bits.get())) {
                fps.minByOrNull { abs(it - owner.fpsLimit.bits.get()) }
                    ?.also { owner.fpsLimit.setValue(it) }
            }
        }
    }
}
