/*
 * Runs one small deferred action, chosen by the kind code fixed at construction, with target and
 * payload cast to what that branch needs. The branches cover view tagging, serial executor
 * hand-off, font, audio, video and network callbacks, surface swaps for a spherical view and a
 * render thread, stopping a recorder and clearing recording state, activity status updates,
 * storing an app-check debug secret, and price binding. Instances are meant to be posted to a
 * handler, executor or thread. Kinds 3, 4, 5 and anything above 27 all fall to the price-binding
 * branch.
 */
package app.task

import android.app.job.JobParameters
import android.content.Context
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.media.AudioTrack
import android.view.Surface
import android.view.View
import android.widget.TextView
import androidx.lifecycle.h_2
import capture.CallbackTask
import capture.SuccessCallback
import com.pelnemex.super16.ui.Super16CameraActivity
import com.pelnemex.super16.ui.Super16EditorActivity
import com.pelnemex.super16.widget.PurchaseSelector
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.exoplayer2.audio.AudioRendererEventListener
import com.google.android.exoplayer2.audio.DefaultAudioSink
import com.google.android.exoplayer2.util.ConditionVariable
import com.google.android.exoplayer2.util.NetworkTypeObserver
import com.google.android.exoplayer2.video.VideoRendererEventListener
import com.google.android.exoplayer2.video.VideoSize
import com.google.android.exoplayer2.video.spherical.SphericalGLSurfaceView
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.FirebaseApp
import com.google.firebase.appcheck.debug.internal.StorageHelper
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.perf.config.DeviceCacheManager
import com.google.firebase.perf.metrics.AppStartTrace
import com.google.firebase.perf.v1.ApplicationProcessState
import com.google.firebase.perf.v1.TraceMetric
import components.CaptureResult
import core.PurchaseOption
import core.Status
import events.EventBus
import executor.SerialExecutor
import fonts.FontCallback
import logging.ErrorReporter
import observers.StateObserver
import recording.RecorderController
import render.RecorderCallback
import render.RenderThread
import runtime.Launcher
import snapshot.StateSnapshot
import state.RecordingState
import app.strings.StringTable
import app.network.SurfaceStateHolder
import tokens.Token
import work.WorkTask
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Casts are unchecked, so a kind paired with the wrong target or payload types throws
 * ClassCastException only when run() executes.
 */
class TaskRunner(
    val kind: Int,
    val target: Any?,
    val payload: Any?,
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val s = target as ListFragment
                // A tag id of -1 disables its step. Stamping runs before clearing, so if both ids
                // are equal the tag ends as null.
                val recyclerView = payload as Array<View>

                // Stamp the views with the current time under the first tag id
                if (s.setsTag != -1) {
                    for (view in recyclerView) {
                        // nanoTime is monotonic, not wall-clock time, so these stamps only compare
                        // with each other.
                        view.setTag(s.setsTag, System.nanoTime())
                    }
                }

                // Clear the second tag id
                if (s.clearsTag != -1) {
                    for (view in recyclerView) {
                        view.setTag(s.clearsTag, null)
                    }
                }
            }
            1 -> {
                val task = target as Runnable
                val b = payload as SerialExecutor
                // scheduleNext runs in finally, so the executor moves on to its next task even
                // when this one throws; the exception still propagates.
                try {
                    task.run()
                } finally {
                    b.scheduleNext()
                }
            }
            2 -> {
                (target as FontCallback).onTypefaceReady(payload as Typeface)
            }
            6 -> {
                val finished = target as () -> Unit
                val tv = payload as TextView
                // The text view is made fully opaque only after the callback returns; if it
                // throws, alpha stays as it was.
                finished()
                tv.alpha = 1.0f
            }
            7 -> {
                val self = target as h_2
                val task = payload as Runnable

                // A false result from offer becomes an IllegalStateException, so the task is never
                // dropped silently; self.a() runs only after a successful offer.
                if (!self.d.offer(task)) {
                    throw IllegalStateException("cannot enqueue any more runnables")
                }
                self.a()
            }
            8 -> {
                ((target as WorkTask).launcher as Launcher).dispatch(payload as Token, 3)
            }
            9 -> {
                val self = target as JobInfoSchedulerService
                val jobParameters = payload as JobParameters?
                self.jobFinished(jobParameters, false)
            }
            10 -> {
                (target as AudioRendererEventListener.EventDispatcher).b.j(payload as String?)
            }
            11 -> {
                val audioTrack = target as AudioTrack
                val conditionVariable = payload as ConditionVariable
                try {
                    audioTrack.flush()
                    audioTrack.release()
                } finally {
                    // The finally block runs even if flush or release throws, so this call and the
                    // counter update always happen.
                    conditionVariable.e()
                    synchronized(DefaultAudioSink.g0) {
                        // i0 is decremented under the lock on g0, and h0 is shut down and set to
                        // null only when it reaches 0: going from 2 to 1 leaves h0 alone, going
                        // from 1 to 0 shuts it down.
                        if (--DefaultAudioSink.i0 == 0) {
                            DefaultAudioSink.h0.shutdown()
                            DefaultAudioSink.h0 = null
                        }
                    }
                }
            }
            12 -> {
                val self = target as NetworkTypeObserver
                val type = self.c()
                (payload as NetworkTypeObserver.Listener).a(type)
            }
            13 -> {
                (target as VideoRendererEventListener.EventDispatcher).b.u(payload as VideoSize?)
            }
            14 -> {
                (target as VideoRendererEventListener.EventDispatcher).b.e(payload as String?)
            }
            15 -> {
                (target as VideoRendererEventListener.EventDispatcher).b.t(payload as Exception?)
            }
            16 -> {
                val self = target as SphericalGLSurfaceView
                val oldSurfaceTexture = self.i
                val oldSurface = self.v
                val surface = payload as SurfaceTexture
                val newSurface = Surface(surface)
                self.i = surface
                // The fields are swapped before any listener is called, so a listener that reads
                // the view sees the new texture and surface.
                self.v = newSurface
                // Iterating a CopyOnWriteArrayList walks a snapshot, so listeners added or removed
                // during the loop do not disturb it.
                for (listener in self.a as CopyOnWriteArrayList<*>) {
                    listener as SphericalGLSurfaceView.VideoSurfaceListener
                    listener.A(newSurface)
                }
                // The previous texture and surface are released after the listeners got the new one
                oldSurfaceTexture?.release()
                oldSurface?.release()
            }
            17 -> {
                val self = target as DeviceCacheManager
                val context = payload as Context?
                if (self.a == null && context != null) {
                    self.a = context.getSharedPreferences("FirebasePerfSharedPrefs", 0)
                }
            }
            18 -> {
                val self = target as AppStartTrace
                val builder = payload as TraceMetric.Builder
                val metric = builder.v() as TraceMetric
                self.b.c(metric, ApplicationProcessState.FOREGROUND_BACKGROUND)
            }
            19 -> {
                val entry = payload as RenderThread
                val surface = target as Surface?
                if (surface != null) {
                    entry.surfaceHolder?.destroySurface()
                    entry.surfaceHolder = SurfaceStateHolder(entry.glContext, surface)
                    entry.surfaceChanged.set(true)
                } else {
                    entry.surfaceHolder?.destroySurface()
                    entry.surfaceHolder = null
                }
            }
            20 -> {
                val peek = target as List<*>
                // Every observer receives the same snapshot value, in list order.
                peek.forEach {
                    it as StateObserver
                    it.onChanged((payload as StateSnapshot).value)
                }
            }
            21 -> {
                val task = payload as Runnable
                val b = target as SerialExecutor
                try {
                    task.run()
                } finally {
                    b.scheduleNext()
                }
            }
            22 -> {
                val codecEncoder = target as RecorderController
                val callback = payload as () -> Unit
                try {
                    // getAndSet(false) tests and clears running in one atomic step, so only one
                    // stop goes ahead; if the recorder is not running, nothing happens and the
                    // callback is not posted.
                    if (codecEncoder.running.getAndSet(false)) {
                        codecEncoder.paused.set(false)

                        codecEncoder.job?.cancel(null)
                        // Errors from stop or the state callback are logged and recorded, but the
                        // success callback is still posted afterwards.
                        try {
                            codecEncoder.recorder.stop()
                            (codecEncoder.callbackRef?.get() as RecorderCallback?)?.onStateChanged(null, false)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            FirebaseCrashlytics.getInstance().recordException(e)
                        }
                        codecEncoder.handler.post(
                            CallbackTask(
                                callback as SuccessCallback,
                                2,
                            )
                        )
                    }
                } catch (e: Exception) {
                    // An error outside the inner try clears both flags, resets the recorder and
                    // the global recording flag, and skips posting the callback.
                    ErrorReporter.report(e, e)
                    codecEncoder.running.set(false)
                    codecEncoder.paused.set(false)
                    codecEncoder.recorder.reset()
                    RecordingState.isRecording = false
                }
            }
            23 -> {
                val self = target as (Throwable?) -> Unit
                val throwable = payload as Throwable?
                self(throwable)
                // The global flag is cleared only after the error callback returns; if that
                // callback throws, it stays set.
                RecordingState.isRecording = false
            }
            24 -> {
                val self = target as Super16CameraActivity
                val result = payload as CaptureResult
                self.previewSurfaceView?.stopRecording()
                EventBus.instance.post(result.value)
            }
            25 -> {
                Super16CameraActivity.handleBlockState(target as Super16CameraActivity, payload as Status)
            }
            26 -> {
                val self = target as Super16EditorActivity
                val result = payload as Status
                self.handleStatus(result)
                // The preview is invalidated after the status is applied, so the redraw sees the
                // new state.
                self.binding.previewView.invalidate()
            }
            27 -> {
                val self = target as FirebaseApp
                self.a()
                val appId = self.f()
                val ctx = self.a
                val storageHelper = StorageHelper(ctx, appId)
                var secret = storageHelper.a.getString("com.google.firebase.appcheck.debug.DEBUG_SECRET", null as String?)
                // When no stored secret exists, a random UUID is generated and saved, so later
                // reads return the same value. The task is completed at once, while apply() writes
                // to disk in the background.
                if (secret == null) {
                    secret = UUID.randomUUID().toString()
                    storageHelper.a.edit().putString("com.google.firebase.appcheck.debug.DEBUG_SECRET", secret).apply()
                }
                (payload as TaskCompletionSource<String>).setResult(secret)
            }
            else -> {
                // Every kind not matched above, 3 to 5 included, binds the option's price to the
                // selector.
                PurchaseSelector.bindPrice(target as PurchaseOption, payload as PurchaseSelector)
            }
        }
    }
}
