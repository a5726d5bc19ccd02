/*
 * Finds the device's camera lenses, opens one, and turns its characteristics into the ranges and
 * options the capture settings offer. openCamera fills availabilityCallback through
 * CameraListLoader on the IO dispatcher while the list is empty, picks a lens, opens it through
 * the object held in activityRef and keeps a weak reference to its characteristics. The fps,
 * exposure, sensitivity and capability queries all read that weak reference, so they return
 * defaults, null or empty lists until a lens has been opened. Setting changes go through
 * updateCameraState, which launches a PreviewRequestJob on the session's dispatcher scope; the
 * companion helpers compute stabilization keys and zoom crop rectangles for capture requests.
 */
package app.camera

import app.scheduling.AppContextHolder as AppContext
import app.permissions.PermissionUtils
import app.player.FloatObservable
import app.player.IntObservable
import app.prefs.PrefsChange
import app.ralbero.ValueChangeListener
import app.resolution.PrefsEditor
import app.ui.util.ThemeColors
import app.strings.StringTable
import android.graphics.Rect
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.os.Build
import android.os.Handler
import android.view.Surface
import android.util.Range
import com.pelnemex.super16.FrameMode
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.LinkedHashSet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CameraController2 (handler: Handler) {

    /**
     * Lens that openCamera opens; while null, openCamera takes the first entry of
     * availabilityCallback.
     */
    var currentLens: CameraLens? = null
    var pendingLens: CameraLens? = null
    var isRunning : Boolean = false
    var isActive: Boolean = false
    var isReady: Boolean = false
    var frameRate: Int = 0
    var isSelfie: Boolean = false
    var exposure = 0.0f
    var zoomStart = 0.0f
    var iso: Int = 0
    var isRecording: Boolean = false
    /**
     * Weak, so this controller does not keep the session alive; openCamera and updateCameraState
     * return quietly when it or its target is null.
     */
    var activityRef: WeakReference<ActivityRef?>? = null
    /**
     * Characteristics of the opened lens, held weakly; every range and capability query reads it
     * and falls back once it is empty or cleared.
     */
    var characteristicsRef: WeakReference<CameraCharacteristics>? = null
    var surfaceRef: WeakReference<Surface>? = null
    var lastZoomPercent: Int = 0
    var stabilizationMode: StabilizationMode = StabilizationMode.OFF
    val fpsValue: IntObservable
    val zoomRatio: FloatObservable
    val canSwitch: MutableStateFlow<Boolean>
    val lensName: MutableStateFlow<String>
    val fpsLimit: IntObservable
    val isoState: MutableStateFlow<Int>
    val exposureTime: MutableStateFlow<Long>
    val focusDistance: MutableStateFlow<Float>
    val exposureMode: MutableStateFlow<AeMode>
    val focusMode: MutableStateFlow<AeMode>
    val zoomState: MutableStateFlow<Float>
    /**
     * Zoom as a whole percentage of zoomRatio, filled in the init block.
     */
    var zoomPercent: Int
    var isFirstOpen: Boolean
    /**
     * Discovered lenses; loadCameras adds at most one per LensType and puts further ids of the
     * same type into that lens's fallbackCameraIDs.
     */
    val availabilityCallback: ArrayList<CameraLens>
    val stabilizationModes: MutableStateFlow<List<StabilizationMode>>
    val selectedStabilization: MutableStateFlow<StabilizationMode>
    val cameraCallback: CaptureResultListener

    init {
        // Frame rate starts at 24, and FrameCountListener is registered to react to its changes.
        fpsValue = IntObservable(24)
        fpsValue.listeners.add(FrameCountListener(fpsValue, this))
        zoomRatio = FloatObservable(1.0f)
        zoomRatio.listeners.add(ValueChangeListener(this, 5))
        canSwitch = MutableStateFlow(false)
        lensName = MutableStateFlow("wide")
        // Takes fpsValue's starting value, 24, once at construction.
        fpsLimit = IntObservable(fpsValue.value.get())
        isoState = MutableStateFlow(iso)
        exposureTime = MutableStateFlow(0L)
        focusDistance = MutableStateFlow(0.0f)
        exposureMode = MutableStateFlow(AeMode.OFF)
        focusMode = MutableStateFlow(AeMode.OFF)
        zoomState = MutableStateFlow(1.0f)
        // Rounds half up: 1.0f * 100 + 0.5 = 100.5, truncated to 100.
        zoomPercent = (zoomRatio.get() * 100.0f + 0.5f).toInt()
        isFirstOpen = true
        availabilityCallback = ArrayList()
        stabilizationModes = MutableStateFlow(emptyList())
        selectedStabilization = MutableStateFlow(stabilizationMode)
        cameraCallback = CaptureResultListener(this)
    }

    // Opens the current lens and hands its characteristics to the callback.
    suspend fun openCamera(frameMode: FrameMode, callback: suspend (FrameMode, CameraCharacteristics?) -> Unit) {
        // Without the camera permission it returns before calling callback, so the caller receives
        // nothing at all.
        if (!PermissionUtils.isGranted(AppContext.get(), "android.permission.CAMERA")) {
            return
        }
        // Lens discovery reads the camera service, so it runs on the IO dispatcher, and only while
        // the list is still empty.
        withContext(Dispatchers.IO) {
            if (availabilityCallback.isEmpty()) {
                CameraListLoader(this@CameraController2).invoke(this)
            }
            if (currentLens == null) {
                // An earlier choice is kept; otherwise the first discovered lens, or null when
                // none were found.
                currentLens = availabilityCallback.firstOrNull()
            }
        }
        val lens = currentLens
        var characteristics: CameraCharacteristics? = null
        if (lens != null) {
            // With no live session the lens still sets characteristics and switching state, it
            // just isn't opened here.
            val session = activityRef?.get()
            if (session != null) {
                StringTable.decode(-213885222132269L, StringTable.table)
                session.cameraInfo = lens
                session.openCamera(lens.cameraId)
                // Each value received from session.cameraScope triggers updateCameraState, so a
                // preview request is rebuilt whenever the session signals.
                session.dispatcherScope.launch { for (ready in session.cameraScope) updateCameraState() }
            }
            characteristics = lens.characteristics
            if (characteristics != null) {
                characteristicsRef = WeakReference(characteristics)
            }
            val type = lens.type
            isSelfie = type == LensType.SELFIE
            // Switching is offered only from a rear lens and only when more than one non-selfie
            // lens exists: wide plus tele gives true, a lone wide lens gives false.
            canSwitch.value = if (!isSelfie) {
                availabilityCallback.filter { it.type != LensType.SELFIE }.size > 1
            } else {
                false
            }
            // A selfie lens leaves lensName at the last rear label.
            if (!isSelfie) {
                lensName.value = type.label
            }
        }
        // Also called when no lens was found, then with null characteristics.
        callback(frameMode, characteristics)
    }

    fun cycleStabilizationMode() {
        // Moves to the mode after the selected one in the supported list, falling back to OFF past
        // the end; an unlisted selection counts as index 0. Example: [OFF, DIGITAL, OPTICAL, BOTH]
        // with BOTH selected gives index 3, no element 4, so OFF.
        val index = stabilizationModes.value.indexOf(selectedStabilization.value).takeIf { it != -1 } ?: 0
        val nextMode = stabilizationModes.value.getOrNull(index + 1) ?: StabilizationMode.OFF
        // Only this field changes here; selectedStabilization takes the new mode later, inside
        // updateCameraState's coroutine.
        this.stabilizationMode = nextMode
        // The choice is saved through PrefsEditor before the preview request is rebuilt.
        PrefsEditor.instance.submit(PrefsChange(nextMode, 2))
        updateCameraState()
    }

    /**
     * Groups camera ids by facing: back cameras (LENS_FACING 1) under a LensType derived from
     * field of view, front cameras (0) under SELFIE. The first id of a type becomes the lens,
     * later ids its fallbacks. Ids whose characteristics fail to load or lack
     * CONTROL_AE_AVAILABLE_MODES are skipped.
     */
    fun loadCameras(list: List<String>, cameraManager: CameraManager) {
        for (id in list) {
            try {
                val characteristics = cameraManager.getCameraCharacteristics(id)
                val cameraFacing = characteristics.get(CameraCharacteristics.LENS_FACING)
                val availableFlashModes = characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES)
                if (availableFlashModes != null) {
                    try {
                        if (cameraFacing != null && cameraFacing == 1) {
                            val physicalSize = characteristics.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE)
                            val focalLengths = characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS)
                            val fov = if (focalLengths != null && focalLengths.isNotEmpty()) {
                                // Horizontal field of view in radians, 2·atan(w / 2f) from sensor
                                // width and the first focal length; width 6.4 mm with focal length
                                // 4.0 mm gives 2·atan(0.8) ≈ 1.35.
                                2.0f * Math.atan((physicalSize!!.width / (2.0f * focalLengths[0])).toDouble()).toFloat()
                            } else {
                                // Without focal lengths the field of view defaults to 1.1 rad.
                                1.1f
                            }
                            val lensType = LensType.fromFov(fov)
                            val foundLens = availabilityCallback.firstOrNull { it.type == lensType }
                            if (foundLens != null) {
                                foundLens.fallbackCameraIDs.add(id)
                            } else {
                                availabilityCallback.add(CameraLens(lensType, id, LinkedHashSet(), characteristics))
                            }
                        }
                        if (cameraFacing != null && cameraFacing == 0) {
                            val frontLens = availabilityCallback.firstOrNull { it.type == LensType.SELFIE }
                            if (frontLens != null) {
                                frontLens.fallbackCameraIDs.add(id)
                            } else {
                                availabilityCallback.add(CameraLens(LensType.SELFIE, id, LinkedHashSet(), characteristics))
                            }
                        }
                    } catch (e: Exception) {
                        // skip this camera
                    }
                }
            } catch (e: Exception) {
                // skip camera if characteristics are inaccessible
            }
        }
    }

    /**
     * Does nothing without a live session; otherwise publishes stabilizationMode to
     * selectedStabilization and runs a PreviewRequestJob, both in one coroutine on the session's
     * dispatcher scope.
     */
    fun updateCameraState() {
        val activityRefOuter = activityRef ?: return
        val activityRefInner = activityRefOuter.get() ?: return
        val scope = activityRefInner.dispatcherScope
        scope.launch {
            selectedStabilization.value = stabilizationMode
            PreviewRequestJob(this@CameraController2).execute()
        }
    }

    /** Knob position (0..100) of the sensitivity last read back from a capture result. */
    var counter: Int = 0

    /**
     * A freshly configured session starts from the saved fps and stabilisation again: the next
     * request loads them before it is built.
     */
    fun reset() {
        isFirstOpen = true
    }

    /**
     * Takes the upper bound of the range ThemeColors.getDefaultFpsRange returns, divides values of
     * 1000 or more by 1000 (30000 becomes 30) and clamps to 3..30; 30 when no characteristics are
     * held.
     */
    fun getMaxFps(): Int {
        val characteristicsRef = characteristicsRef
        val defaultFpsRange2 = characteristicsRef?.get()?.let { ThemeColors.getDefaultFpsRange(it) }
        val maxFps = defaultFpsRange2?.upper ?: 30
        val processedFps = if (maxFps >= 1000) maxFps / 1000 else maxFps
        return processedFps.coerceIn(3, 30)
    }

    /**
     * Same scaling for the lower bound, without the clamp; also 30 when nothing is held.
     */
    fun getMinFps(): Int {
        val characteristicsRef = characteristicsRef
        val defaultFpsRange2 = characteristicsRef?.get()?.let { ThemeColors.getDefaultFpsRange(it) }
        val minFps = defaultFpsRange2?.lower ?: 30
        return if (minFps >= 1000) minFps / 1000 else minFps
    }

    /**
     * Sensor exposure range in nanoseconds; a lower bound of 1 ns or less is replaced by 10000 ns
     * while the upper bound is kept.
     */
    fun getExposureTimeRange(): Range<Long>? {
        val characteristics = characteristicsRef?.get() ?: return null
        val range = characteristics.get(CameraCharacteristics.SENSOR_INFO_EXPOSURE_TIME_RANGE)
        return if (range == null) null else {
            if (range.lower > 1L) range else Range(10000L, range.upper as Long)
        }
    }

    /**
     * Only fixed ranges (lower equals upper) count, each reduced to its rate: [15,30], [30,30],
     * [60,60] give [30, 60]. Duplicates stay and order follows the device's list.
     */
    fun getAvailableFpsList(): List<Int> {
        val characteristics = characteristicsRef?.get() ?: return emptyList()
        val availableRanges = characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES)
            ?: return emptyList()
        val filteredRanges = availableRanges.filter { it.upper == it.lower }
        return filteredRanges.map { range ->
            range?.upper?.let { upper -> if (upper >= 1000) upper / 1000 else upper }
        }.filterNotNull()
    }

    /**
     * Sensor ISO range, with its lower bound raised on the models matched below; null before a
     * lens is open or when the key is absent.
     */
    fun getSensitivityRange(): Range<Int>? {
        val characteristics = characteristicsRef?.get() ?: return null
        val sensitivityRangeCharacteristic = characteristics.get(CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE)
            ?: return null
        DeviceQuirks.isOldAndroid
        val table = StringTable.table
        // The model checks run only when the manufacturer matches and the model has the given
        // prefix.
        val isKnownModel = if (Build.MANUFACTURER.equals(StringTable.decode(-218850204326445L, table), ignoreCase = true)) {
            Build.MODEL.startsWith(StringTable.decode(-220439342225965L, table))
        } else {
            false
        }
        // Raise the minimum sensitivity to 200 on matching device models.
        var isAffectedDevice = false
        // Each nested test excludes a model substring or prefix; only a model passing all of them
        // and starting with the final prefix counts as affected.
        if (isKnownModel) {
            val model = Build.MODEL
            if (!model.contains(StringTable.decode(-220847364119085L, table))) {
                StringTable.decode(-220886018824749L, table)
                if (!model.contains(StringTable.decode(-220937558432301L, table))) {
                    StringTable.decode(-220976213137965L, table)
                    if (!model.contains(StringTable.decode(-221027752745517L, table))) {
                        StringTable.decode(-221066407451181L, table)
                        if (!model.startsWith(StringTable.decode(-221117947058733L, table))) {
                            StringTable.decode(-221156601764397L, table)
                            if (!model.contains(StringTable.decode(-221208141371949L, table))) {
                                StringTable.decode(-221246796077613L, table)
                                if (!model.contains(StringTable.decode(-221298335685165L, table))) {
                                    StringTable.decode(-221336990390829L, table)
                                    if (!model.contains(StringTable.decode(-221388529998381L, table))) {
                                        StringTable.decode(-221427184704045L, table)
                                        isAffectedDevice = model.startsWith(StringTable.decode(-221478724311597L, table))
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // A reported 50..3200 becomes 200..3200.
        return if (isAffectedDevice) Range(200, sensitivityRangeCharacteristic.upper) else sensitivityRangeCharacteristic
    }

    /**
     * Requires the MANUAL_SENSOR capability and a readable exposure range.
     */
    fun supportsManualExposure(): Boolean {
        return hasManualSensor() && getExposureTimeRange() != null
    }

    /**
     * True only with MANUAL_SENSOR and a non-null, non-zero minimum focus distance; in Camera2 a
     * distance of 0 means a fixed-focus lens.
     */
    fun supportsManualFocus(): Boolean {
        if (!hasManualSensor()) return false
        val characteristics = characteristicsRef?.get() ?: return false
        val minFocusDistance = characteristics.get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE)
        return (minFocusDistance == null || minFocusDistance != 0.0f) && 
                characteristicsRef?.get()?.get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE) != null
    }

    /**
     * False when no characteristics are held or the capabilities key is missing.
     */
    fun hasManualSensor(): Boolean {
        val characteristics = characteristicsRef?.get() ?: return false
        val availableCapabilities = characteristics.get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES)
            ?: return false
        return availableCapabilities.any { it == CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_MANUAL_SENSOR }
    }

    companion object {
        /**
         * Writes both keys every time, 1 for on and 0 for off, so a later OFF clears whatever was
         * enabled before; BOTH turns both on.
         */
        fun applyStabilization(
            cameraController: CameraController2,
            builder: CaptureRequest.Builder,
            stabilizationMode: StabilizationMode
        ) {
            val isOpticalEnabled = stabilizationMode == StabilizationMode.OPTICAL || stabilizationMode == StabilizationMode.BOTH
            val isDigitalEnabled = stabilizationMode == StabilizationMode.DIGITAL || stabilizationMode == StabilizationMode.BOTH
            builder.set(CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE, if (isOpticalEnabled) 1 else 0)
            builder.set(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE, if (isDigitalEnabled) 1 else 0)
        }

        /**
         * OFF always comes first; DIGITAL is added if video stabilization mode 1 (on) is listed,
         * OPTICAL if optical mode 1 is listed, and BOTH only when both were added, so the order is
         * OFF, DIGITAL, OPTICAL, BOTH for whichever subset applies.
         */
        fun getAvailableStabilizationModes(
            cameraController: CameraController2,
            characteristics: CameraCharacteristics
        ): ArrayList<StabilizationMode> {
            val availableModes = arrayListOf(StabilizationMode.OFF)
            val availableVideoStabilizationModes = characteristics.get(CameraCharacteristics.CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES)
            if (availableVideoStabilizationModes != null && availableVideoStabilizationModes.contains(1)) {
                availableModes.add(StabilizationMode.DIGITAL)
            }
            val availableOpticalStabilizationModes = characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION)
            if (availableOpticalStabilizationModes != null && availableOpticalStabilizationModes.contains(1)) {
                availableModes.add(StabilizationMode.OPTICAL)
            }
            if (availableModes.contains(StabilizationMode.DIGITAL) && availableModes.contains(StabilizationMode.OPTICAL)) {
                availableModes.add(StabilizationMode.BOTH)
            }
            return availableModes
        }

        /**
         * Maps a zoom control value to a centred crop of the active array; zoomLevel is divided by
         * 200, so 0..200 spans no zoom to maxZoom. Returns null when digital zoom is below 1, the
         * active array is unknown, or a read throws.
         */
        fun computeCropRegion(cameraController: CameraController2, zoomLevel: Float, characteristics: CameraCharacteristics): Rect? {
            try {
                var maxZoom = characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM) ?: return null
                if (maxZoom < 1.0f) return null
                
                if (DeviceQuirks.isKnownDevice()) {
                    // On devices that DeviceQuirks.isKnownDevice matches, the maximum is lowered
                    // by 0.5.
                    maxZoom -= 0.5f
                }
                
                val activeArraySize = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE) ?: return null
                val interpolatedZoom = interpolateZoom(zoomLevel / 200.0f, maxZoom)
                // Publishes the unclamped interpolated ratio to zoomState while computing the
                // crop.
                cameraController.zoomState.value = interpolatedZoom
                val clampedZoom = interpolatedZoom.coerceIn(1.0f, maxZoom)
                
                // Each side loses half the removed fraction: a 4000x3000 array at zoom 2 gives
                // cropWidth 4000·0.5/2 = 1000 and cropHeight 750, so Rect(1000, 750, 3000, 2250).
                val cropWidth = (activeArraySize.width() * (1.0f - 1.0f / clampedZoom) / 2.0f).toInt()
                val cropHeight = (activeArraySize.height() * (1.0f - 1.0f / clampedZoom) / 2.0f).toInt()
                
                return Rect(cropWidth, cropHeight, activeArraySize.width() - cropWidth, activeArraySize.height() - cropHeight)
            } catch (e: Exception) {
                return null
            }
        }

        /**
         * Interpolates linearly in 1/zoom between 1 and maxZoom, so equal steps of zoomRatio
         * change the field of view evenly. Example: maxZoom 4, ratio 0.5 gives (0.25 − 1)·0.5 + 1
         * = 0.625, and 1/0.625 = 1.6.
         */
        fun interpolateZoom(zoomRatio: Float, maxZoom: Float): Float {
            if (zoomRatio == 1.0f) return maxZoom
            if (zoomRatio == 0.0f) return 1.0f
            
            var zoom = maxZoom.toDouble()
            val scaledStep = 1.0 / ((1.0 / zoom - 1.0) * zoomRatio + 1.0)
            
            // Results below 1 become 1, results above maxZoom stay at maxZoom, and values in
            // between are used as computed.
            if (scaledStep < 1.0) {
                zoom = 1.0
            } else if (!(scaledStep > zoom)) {
                zoom = scaledStep
            }
            
            return zoom.toFloat()
        }
    }
}
