package app.camera

import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.synchronization.SynchronizationException
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.firestore.local.SQLiteDocumentOverlayCache
import app.strings.StringTable
import app.ui.handlers.CallbackAdapter
import app.ui.handlers.GuardedAction
import app.ui.handlers.ProcessingState
import app.video.frames.FrameRenderer
import app.video.frames.ProgressListener
import app.video.frames.VideoEncoder
import app.player.ServiceStartTask
import app.transport.UploadRetrySection
import app.util.ListUtils

/**
 * A single Runnable whose fields take different types in each mode; the secondary constructors fix
 * the mode, and run() casts the fields back to match.
 */
class CameraTask(
    val payload: Any,
    val device: Any,
    val intArg: Int,
    val extra: Any,
    val mode: Int
) : Runnable {

    constructor(intArg: Int, payload: FrameRenderer, device: Any, extra: Any) : this(payload, device, intArg, extra, 1)

    override fun run() {
        when (mode) {
            1 -> {
                val frameRenderer = payload as FrameRenderer
                val mainHandler = frameRenderer.mainHandler
                val scaleFlow = frameRenderer.scaleFlow
                val handlerThread = frameRenderer.thread
                val targetSize = frameRenderer.targetSize
                val outputPath = frameRenderer.keepAspect
                val videoSize = device
                val startImageProcessing = extra
                try {
                    // Wait at most two seconds for the running job and any pending save to complete
                    val startTime = System.currentTimeMillis()
                    // This loop spins without sleeping; on timeout it falls through and the
                    // encoder starts anyway.
                    while (true) {
                        val currentTime = System.currentTimeMillis()
                        val elapsed = currentTime - startTime
                        if (elapsed >= 2000L) break
                        val job = frameRenderer.job
                        val isCompleted = (job.isCompleted)
                        // While the job is still running the loop restarts, so pendingSave is only
                        // checked after the job has finished.
                        if (!isCompleted) continue
                        val pipeline = frameRenderer.pipeline
                        // A null pipeline or a null pendingSave counts as nothing left to wait
                        // for.
                        if (pipeline != null) {
                            val pendingSave = pipeline.pendingSave
                            if (pendingSave != null) {
                                val pendingSaveCompleted = pendingSave.isCompleted
                                if (!pendingSaveCompleted) continue
                            }
                        }
                        break
                    }
                    mainHandler.post(ServiceStartTask(4))
                    val videoEncoder = VideoEncoder(intArg)
                    videoEncoder.setResolution(ListUtils.adjustSize(targetSize, outputPath).width, ListUtils.adjustSize(targetSize, outputPath).height)
                    videoEncoder.outputPath = outputPath
                    videoEncoder.portrait = frameRenderer.portrait
                    videoEncoder.recording = true
                    val callback = CallbackAdapter(frameRenderer, 5)
                    val progressListener = ProgressListener(intArg, frameRenderer, videoSize, startImageProcessing)
                    videoEncoder.setSource(callback, progressListener)
                    val unitType = ProcessingState.RUNNING
                    val result = Pair(unitType, 0.0f)
                    // A successful start reports RUNNING with progress 0.0.
                    scaleFlow.value = result
                } catch (e: Exception) {
                    e.printStackTrace()
                    FirebaseCrashlytics.getInstance().recordException(e)
                    val unitType = ProcessingState.FAILED
                    val result = Pair(unitType, 0.0f)
                    // Any failure while starting reports FAILED with progress 0.0 instead of
                    // rethrowing.
                    scaleFlow.value = result
                } finally {
                    // This runs after both success and failure. quitSafely stops the handler
                    // thread, so nothing may be queued on it after this task.
                    val cleanupTask = ServiceStartTask(5)
                    mainHandler.post(cleanupTask)
                    handlerThread.quitSafely()
                    handlerThread.interrupt()
                }
            }
            // Mode 2 runs one upload attempt; intArg is the attempt number.
            2 -> {
                val transportContext = device as TransportContext
                val attemptNumber = intArg
                val callback = extra as Runnable
                val uploader = payload as Uploader
                val guard = uploader.f
                try {
                    val eventStore = uploader.c
                    val cleanupCallback = GuardedAction(eventStore, 4)
                    // The cleanup runs under the guard before connectivity is checked, whatever
                    // the network state.
                    guard.runCriticalSection(cleanupCallback)
                    val context = uploader.a
                    val connectivityManager = context.getSystemService("connectivity") as android.net.ConnectivityManager
                    val networkInfo = connectivityManager.getActiveNetworkInfo()
                    // With an active connection the upload runs directly; otherwise the retry
                    // section runs inside the guard.
                    if (networkInfo != null && networkInfo.isConnected) {
                        uploader.a(transportContext, attemptNumber)
                    } else {
                        val uploadTask = UploadRetrySection(uploader, transportContext, attemptNumber)
                        guard.runCriticalSection(uploadTask)
                    }
                } catch (e: SynchronizationException) {
                    val scheduler = uploader.d
                    // If the guard cannot be entered, the upload is rescheduled with the next
                    // attempt number, for example attempt 2 becomes 3.
                    scheduler.schedule(transportContext, attemptNumber + 1)
                } finally {
                    // The callback always runs, even when the attempt failed and was rescheduled.
                    callback.run()
                }
            }
            else -> {
                val overlayCache = payload as SQLiteDocumentOverlayCache
                val dbBytes = device as ByteArray
                val batchId = intArg
                val mutations = extra as MutableMap<Any, Any>
                val overlay = overlayCache.g(dbBytes, batchId)
                // Decoding happens outside the lock; only the write to the shared map is
                // serialized. If a key repeats, the last overlay written replaces the earlier one.
                synchronized(mutations) {
                    val docKey = overlay.c()
                    val key = docKey.a
                    mutations.put(key, overlay)
                }
            }
        }
    }
}
