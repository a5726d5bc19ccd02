package app

import android.app.Activity
import android.app.Application
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.graphics.SurfaceTexture
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaCodecInfo.CodecProfileLevel
import android.media.MediaCodecList
import android.media.MediaFormat
import android.os.Bundle
import android.os.Handler
import android.renderscript.Allocation
import android.util.Range
import android.util.Size
import android.util.SizeF
import android.view.Surface
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowContextImpl
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList
import org.robolectric.shadows.StreamConfigurationMapBuilder
import strings.StringVault
import app.camera.CameraController
import com.pelnemex.super16.ui.Super16CameraActivity
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers

/** The host's cameras for the screens: a back and a selfie camera with manual controls, as a phone has them. */
object HostCamera {
    /** The preview sizes the camera offers (the format SurfaceHolder outputs use). */
    val sizes = listOf(Size(1920, 1080), Size(1440, 1080), Size(1280, 720), Size(960, 720), Size(640, 480))

    fun characteristics(facing: Int = CameraCharacteristics.LENS_FACING_BACK): CameraCharacteristics {
        val c = ShadowCameraCharacteristics.newCameraCharacteristics()
        Shadow.extract<ShadowCameraCharacteristics>(c).apply {
            set(CameraCharacteristics.LENS_FACING, facing)
            set(CameraCharacteristics.SENSOR_ORIENTATION, 90)
            set(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES, intArrayOf(0, 1))
            set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES, intArrayOf(
                CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE,
                CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_MANUAL_SENSOR,
            ))
            set(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE, SizeF(6.4f, 4.8f))
            set(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS, floatArrayOf(4f))
            set(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES, arrayOf(Range(15, 30), Range(24, 24), Range(30, 30)))
            set(CameraCharacteristics.SENSOR_INFO_EXPOSURE_TIME_RANGE, Range(10_000L, 100_000_000L))
            set(CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE, Range(100, 1600))
            set(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE, 10f)
            set(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, 4f)
            set(CameraCharacteristics.CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES, intArrayOf(0, 1))
            set(CameraCharacteristics.LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION, intArrayOf(0, 1))
            set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP,
                StreamConfigurationMapBuilder.newBuilder().apply { sizes.forEach { addOutputSize(it) } }.build())
        }
        return c
    }

    /** Registers the back camera as id "0" and a selfie camera as id "1" with the host's camera service. */
    fun addCameras(app: Application) {
        val manager = shadowOf(app.getSystemService(CameraManager::class.java))
        manager.addCamera("0", characteristics())
        manager.addCamera("1", characteristics(CameraCharacteristics.LENS_FACING_FRONT))
    }

    /**
     * The encoders a phone has: H.264 and HEVC up to 3840x2160, taking frames from a surface. The recorder asks
     * for them by vault MIME types (PresetManager.getPreferredVideoCodec), placeholders under this build: each is
     * listed under its placeholder too, with no size limits (the screens' size rules then keep their fallbacks).
     */
    fun addCodecs() {
        for ((mime, profile, hidden) in listOf(Triple(MediaFormat.MIMETYPE_VIDEO_AVC, CodecProfileLevel.AVCProfileHigh, -879557908372013L),
            Triple(MediaFormat.MIMETYPE_VIDEO_HEVC, CodecProfileLevel.HEVCProfileMain, -879510663731757L))) {
            val format = MediaFormat().apply {
                setString(MediaFormat.KEY_MIME, mime)
                setInteger("max-width", 3840)
                setInteger("max-height", 2160)
            }
            val level = CodecProfileLevel().apply { this.profile = profile; this.level = CodecProfileLevel.AVCLevel51 }
            ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("host.encoder." + mime.substringAfter('/'))
                .setIsEncoder(true).setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                    .setMediaFormat(format).setIsEncoder(true).setProfileLevels(arrayOf(level))
                    .setColorFormats(intArrayOf(MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface)).build(),
                    MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setIsEncoder(true).setProfileLevels(arrayOf())
                        .setMediaFormat(MediaFormat().apply { setString(MediaFormat.KEY_MIME, StringVault.decode(hidden, StringVault.table)) }).build())
                .build())
        }
        refreshCodecList()
    }

    /**
     * Makes the codecs just added visible: the platform's codec list keeps what it first read, and
     * a screen left open by an earlier test (its player) may have read it before they were added.
     */
    fun refreshCodecList() {
        ReflectionHelpers.setStaticField(MediaCodecList::class.java, "sRegularCodecInfos", null)
        ReflectionHelpers.setStaticField(MediaCodecList::class.java, "sAllCodecInfos", null)
    }

    /**
     * Every activity created from now on finds the camera service also under the name the camera
     * screen asks for (a vault string, a placeholder under this build's vault).
     */
    fun serve(app: Application) {
        val manager = app.getSystemService(CameraManager::class.java)
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityPreCreated(activity: Activity, savedInstanceState: Bundle?) {
                Shadow.extract<ShadowContextImpl>(activity.baseContext)
                    .setSystemService(StringVault.decode(-129360265746989L, StringVault.table), manager)
            }
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }
    /** Runs the main looper until the screen holds a camera (other than [after]) whose session runs. */
    fun awaitSession(activity: Super16CameraActivity, after: CameraController? = null): CameraController {
        val until = System.currentTimeMillis() + 10000
        while (true) {
            val camera = activity.cameraController
            if (camera != null && camera !== after && camera.session != null && camera.pending) return camera
            check(System.currentTimeMillis() < until) { "the camera did not stream" }
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
    }
}

/**
 * The host's RenderScript hands out an input Surface for an IO-input allocation (Robolectric's has none):
 * a SurfaceTexture's Surface sized as the allocation. The camera screen renders into it when the remote
 * switch keeps the scopes on RenderScript. Use with @Config(shadows = [ShadowIoAllocation::class]).
 */
@Implements(Allocation::class)
class ShadowIoAllocation {
    @JvmField @RealObject var real: Allocation? = null
    private var surface: Surface? = null

    @Implementation
    protected fun getSurface(): Surface = surface ?: Surface(SurfaceTexture(0).apply {
        setDefaultBufferSize(real!!.type.x, real!!.type.y)
    }).also { surface = it }
}

/**
 * The host encoder's input Surface, which Robolectric's codec shadow lacks: frames drawn into it
 * (by GL) do not reach the shadow, and signalling the end of the input stream ends the output with
 * the end-of-stream buffer, as a device encoder does once its last frame is out.
 */
@Implements(MediaCodec::class)
class HostEncoderInput : ShadowMediaCodec() {
    @Implementation
    protected fun createInputSurface(): Surface = Surface(SurfaceTexture(0))

    @Implementation
    protected fun signalEndOfInputStream() {
        val free = ShadowMediaCodec::class.java.getDeclaredField("inputBuffersPendingDequeue")
            .apply { isAccessible = true }.get(this) as java.util.concurrent.BlockingQueue<*>
        val info = MediaCodec.BufferInfo().apply { set(0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM) }
        ShadowMediaCodec::class.java.getDeclaredMethod("makeOutputBufferAvailable", Int::class.javaPrimitiveType, MediaCodec.BufferInfo::class.java)
            .apply { isAccessible = true }.invoke(this, free.take(), info)
    }
}

/**
 * The host's capture session keeps the repeating requests it is given, the last one and how many
 * (Robolectric's drops them). Use with @Config(shadows = [HostSession::class]).
 */
@Implements(className = "android.hardware.camera2.impl.CameraCaptureSessionImpl", isInAndroidSdk = false)
class HostSession : ShadowCameraCaptureSessionImpl() {
    @Volatile var repeating: CaptureRequest? = null
    val count = java.util.concurrent.atomic.AtomicInteger()

    @Implementation
    override fun setRepeatingRequest(request: CaptureRequest, callback: CameraCaptureSession.CaptureCallback?, handler: Handler?): Int {
        repeating = request
        count.incrementAndGet()
        return 1
    }
}
