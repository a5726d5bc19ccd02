/*
 * Holds the shared state for one camera2 device. The device and session callbacks receive this
 * controller and update its flags and fields. The volatile flags track whether the device is open,
 * closing or closed. A dedicated HandlerThread runs every posted CameraThreadTask. openCamera
 * registers the availability listener and queues an open task. requestCapture stores a capture
 * callback and queues at most one task while closing stays set. Construction fails with
 * IllegalArgumentException unless all four constructor arguments are non-null.
 */
package app.camera

import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.os.ConditionVariable
import android.os.Handler
import android.os.HandlerThread
import android.view.Surface
import app.strings.StringTable
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

class CameraController(
    val manager: CameraManager?,
    val listener: CameraCallback?,
    val helper: Any?,
    val callbackHandler: Handler?
) {
    @Volatile var pending: Boolean = false
    @Volatile var closing: Boolean = false
    @Volatile var released: Boolean = false
    @Volatile var closed: Boolean = false
    @Volatile var opened: Boolean = false

    /**
     * CaptureSessionSetup suspends on this until the output surfaces are supplied, and only then
     * builds a session.
     */
    val surfaces: CompletableDeferred<List<Surface>> = CompletableDeferred()
    /** Completed once the device has closed (onClosed), so the screen can wait before reopening. */
    val pendingRelease: CompletableDeferred<Unit> = CompletableDeferred()
    val dispatcherScope: CoroutineScope = CoroutineScope(Dispatchers.Default)
    val cameraScope: Channel<Unit> = Channel(Channel.CONFLATED)

    val openLock: ConditionVariable = ConditionVariable()
    var cameraId: String? = null
    var cameraDevice: CameraDevice? = null
    var session: CameraCaptureSession? = null
    var callback: (() -> Unit)? = null
    var configured: Boolean = false
    var retryCount: Int = 0
    var cameraInfo: CameraLens? = null
    val sessionCallback: CaptureSessionCallback = CaptureSessionCallback(this)
    val deviceCallback: CameraDeviceCallback = CameraDeviceCallback(this)
    val availabilityCallback: CameraAvailabilityListener = CameraAvailabilityListener(this)

    val stopRequested: AtomicBoolean = AtomicBoolean(false)
    /**
     * The thread is started here so its looper exists when handler is built below; a null looper
     * would leave handler null.
     */
    var thread: HandlerThread? = HandlerThread(StringTable.decode(-213644703963693L, StringTable.keys)).also { it.start() }
    val executor: ExecutorService? = Executors.newSingleThreadExecutor()
    val handler: Handler? = run {
        val looper = thread?.looper
        if (looper != null) Handler(looper) else null
    }

    fun requestCapture(request: () -> Unit) {
        StringTable.decode(-214031251020333L, StringTable.keys)
        // Nothing happens unless pending is already set, and in that case the request is not
        // stored either.
        if (!pending) return
        configured = true
        val alreadyClosing = closing
        callback = request
        // Only the first call made while closing is false posts a task; later calls just replace
        // the stored callback.
        if (!alreadyClosing) {
            closing = true
            val h = handler
            h?.post(CameraThreadTask(3, this, request))
        }
    }

    fun openCamera(id: String) {
        val h = handler
        manager?.registerAvailabilityCallback(availabilityCallback, h)
        // This throws NullPointerException if handler is null, after the availability callback has
        // already been registered.
        h!!.post(CameraThreadTask(4, this, id))
    }

    companion object {
        val TAG: String = StringTable.decode(-214748510558765L, StringTable.keys)
        const val TIMEOUT_MS: Long = 4500L
    }

    init {
        // Every argument is nullable in the signature but required here, so no controller can
        // exist with any of them null.
        if (manager == null || listener == null || helper == null || callbackHandler == null) {
            throw IllegalArgumentException(StringTable.decode(-213713423440429L, StringTable.keys))
        }
    }

    protected fun finalize() {
        // Cancels any coroutines still running in dispatcherScope once the object is finalized.
        dispatcherScope.cancel(null)
    }
}
