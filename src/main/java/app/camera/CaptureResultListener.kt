/*
 * Turns each completed camera2 capture result into display state on the CameraController2 passed
 * in as owner. Each value is read from the TotalCaptureResult, falls back to an owner value when
 * its key is missing, and is written to an owner field. The values covered are the ISO percent,
 * the exposure-to-frame ratio, fps, manual ISO, shutter and focus, the exposure and focus modes
 * and the stabilization choice. The listener keeps no state of its own, so every result overwrites
 * whatever the previous result wrote.
 */
package app.camera

import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.TotalCaptureResult

class CaptureResultListener(
    private val owner: CameraController2
) : CameraCaptureSession.CaptureCallback() {

    override fun onCaptureCompleted(
        session: CameraCaptureSession,
        request: CaptureRequest,
        result: TotalCaptureResult
    ) {
        val sensitivity = result.get(CaptureResult.SENSOR_SENSITIVITY) ?: owner.iso
        val actualEC = result.get(CaptureResult.CONTROL_AE_EXPOSURE_COMPENSATION)
        val range = owner.getSensitivityRange()
        // Sensitivity as a rounded percent of the sensor range; for example, a range of 100..3200
        // with 1650 gives 1550/3100 = 0.5, so 50. The value is clamped to 0..100, and a null range
        // stores 0.
        owner.counter = range?.let {
            val minISO = it.lower
            val maxISO = it.upper
            val progress = (sensitivity - minISO).toFloat() / (maxISO - minISO)
            (progress * 100f + 0.5f).coerceIn(0f, 100f).toInt()
        } ?: 0
        val shutterTime = result.get(CaptureResult.SENSOR_EXPOSURE_TIME)
        val frameDuration = result.get(CaptureResult.SENSOR_FRAME_DURATION)
        // Exposure time as a percent of frame duration, rounded. For example, 16,666,666 ns over
        // 33,333,333 ns gives 50. If either key is missing, owner.zoomState.value is scaled
        // instead.
        val zoomRatio = ((
            if (shutterTime != null && frameDuration != null)
                shutterTime.toFloat() / frameDuration
            else
                owner.zoomState.value
            ) * 100f + 0.5f).toInt()
        owner.zoomPercent = zoomRatio

        // Uses the upper bound of the AE target fps range. A missing key falls back to
        // fpsLimit.bits, and so do thrown Exceptions. AssertionError is an Error, not an
        // Exception, so it needs its own catch.
        val fps = try {
            result.get(CaptureResult.CONTROL_AE_TARGET_FPS_RANGE)?.upper
                ?: owner.fpsLimit.bits.get()
        } catch (e: Exception) {
            owner.fpsLimit.bits.get()
        } catch (e: AssertionError) {
            owner.fpsLimit.bits.get()
        }

        // A reported 0 fps is replaced by the current limit, so fpsValue never shows 0 unless the
        // limit itself is 0.
        owner.fpsValue.setValue(if (fps == 0) owner.fpsLimit.bits.get() else fps)

        // ISO and shutter are published only for devices with manual exposure. A missing exposure
        // time becomes 0.
        if (owner.supportsManualExposure()) {
            val newISO = result.get(CaptureResult.SENSOR_SENSITIVITY)
                ?: owner.iso
            owner.isoState.value = newISO
            val newShutterTime = result.get(CaptureResult.SENSOR_EXPOSURE_TIME)
                ?: 0L
            owner.exposureTime.value = newShutterTime
        }

        if (owner.supportsManualFocus()) {
            // Falls back to owner.exposure when the lens distance is missing.
            val newFocusDistance = result.get(CaptureResult.LENS_FOCUS_DISTANCE)
                ?: owner.exposure
            owner.focusDistance.value = newFocusDistance
        }

        val aeMode = result.get(CaptureResult.CONTROL_AE_MODE)
        // AE off maps to FULL with manual exposure support and to LIMITED without it. Any other AE
        // mode, or a missing key, maps to OFF.
        val newMode = when {
            aeMode == CaptureRequest.CONTROL_AE_MODE_OFF ->
                if (owner.supportsManualExposure()) AeMode.FULL else AeMode.LIMITED
            else -> AeMode.OFF
        }
        owner.exposureMode.value = newMode

        // FULL needs both manual-focus support and AF mode off in this result. Otherwise LIMITED
        // is chosen only when this result carries the START trigger, and every other case is OFF.
        val focusMode: AeMode =
            if (
                owner.supportsManualFocus() &&
                result.get(CaptureResult.CONTROL_AF_MODE) == CaptureRequest.CONTROL_AF_MODE_OFF
            ) {
                AeMode.FULL
            } else {
                val afState = result.get(CaptureResult.CONTROL_AF_TRIGGER)
                if (afState == CaptureResult.CONTROL_AF_TRIGGER_START)
                    AeMode.LIMITED
                else
                    AeMode.OFF
            }

        owner.focusMode.value = focusMode

        val stabilization = Pair(
            result.get(CaptureResult.CONTROL_VIDEO_STABILIZATION_MODE),
            result.get(CaptureResult.LENS_OPTICAL_STABILIZATION_MODE)
        )
        // Pair compares by value, so each branch matches the exact video/optical combination. Any
        // other combination, including a missing key, selects GlProcessor.OFF.
        owner.selectedStabilization.value =
            when (stabilization) {
                Pair(
                    CaptureResult.CONTROL_VIDEO_STABILIZATION_MODE_ON,
                    CaptureResult.LENS_OPTICAL_STABILIZATION_MODE_ON
                ) -> GlProcessor.BOTH

                Pair(
                    CaptureResult.CONTROL_VIDEO_STABILIZATION_MODE_OFF,
                    CaptureResult.LENS_OPTICAL_STABILIZATION_MODE_ON
                ) -> GlProcessor.OPTICAL

                Pair(
                    CaptureResult.CONTROL_VIDEO_STABILIZATION_MODE_ON,
                    CaptureResult.LENS_OPTICAL_STABILIZATION_MODE_OFF
                ) -> GlProcessor.DIGITAL

                else -> GlProcessor.OFF
            }
    }
}
