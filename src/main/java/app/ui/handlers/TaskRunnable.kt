/*
 * Runs one of many unrelated deferred actions, picked by kind, using three untyped payloads whose
 * meaning depends on that kind. Each branch casts first, second and third to the types it expects,
 * so a caller must pass values that match the kind or the cast throws. The branches cover preview
 * start-up, work completion and cancellation, forwarding of media and Firebase events,
 * render-surface setup, stopping a recording, settings selection, emoji font loading and view
 * transitions. Some branches catch and report their own errors, while the others let exceptions
 * propagate to the thread that runs this.
 */
package app.ui.handlers

import app.network.EmojiFontRequest
import app.network.SurfaceStateHolder
import app.player.PositionReporter
import app.player.ServiceStartTask
import app.recording.SessionTask
import app.camera.AdapterSetupAction
import app.core.ScanResult
import app.collect.ActionWrapper
import app.render.FrameRenderThread
import app.functions.UnaryFunction
import app.recorder.SurfaceRecorder
import app.recorder.StopCallback
import app.resolution.SettingsPopup
import app.resolution.EntryChoiceModule
import app.core2.EglCore
import app.core2.ResultUtils
import app.core2.WorkDispatcher
import app.super16.tasks.AppUtils
import app.utils.ListUtils
import app.workers.WorkLogger
import app.work.ShaderParams
import app.work.StartToken
import app.work.WorkProcessor
import app.work.WorkerRunner
import app.database.SqlQuery
import app.query.QueryRunner
import app.metrics.DimensionParser
import app.result.FrameRegion
import app.result.Failure
import app.result.Result
import app.result.Unit
import kotlin.jvm.internal.t_2
import app.emoji.EmojiCompatState
import app.emoji.EmojiLoader
import app.emoji.EmojiCallbackWrapper
import app.transition.TransitionHost
import app.transition.TransitionCallback
import app.fontprovider.FontProviderHelper
import app.fontprovider.CursorHelper
import com.bumptech.glide.d_2
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.audio.AudioRendererEventListener
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation
import com.google.android.exoplayer2.drm.DrmSessionEventListener
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.source.MediaSourceEventListener
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.video.VideoRendererEventListener
import com.google.android.gms.common.util.BiConsumer
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.Timestamp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.core.AsyncEventListener
import com.google.firebase.firestore.core.FirestoreClient
import com.google.firebase.firestore.local.LocalDocumentsResult
import com.google.firebase.firestore.model.DocumentKey
import com.google.firebase.firestore.model.mutation.Mutation
import com.google.firebase.perf.session.PerfSession
import com.google.firebase.perf.session.SessionManager
import com.google.firebase.perf.transport.TransportManager
import com.google.firebase.perf.v1.ApplicationProcessState
import com.google.firebase.perf.v1.GaugeMetric
import com.google.firebase.perf.v1.NetworkRequestMetric
import com.google.firebase.perf.v1.PerfMetric
import com.google.firebase.perf.v1.TraceMetric
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigGetParameterHandler
import android.content.Context
import android.opengl.EGL14
import android.opengl.EGLDisplay
import android.opengl.EGLSurface
import android.opengl.GLES20
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import androidx.work.impl.WorkDatabase
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.ThreadPoolExecutor

/**
 * The payload slots are untyped, and kind alone decides which branch of run reads them and what
 * each slot must hold. Any kind outside 0 to 18, including a negative one, falls through to ending
 * a view transition.
 */
class TaskRunnable(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val kind: Int,
) : Runnable {
    override fun run() {
        when (this.kind) {
            // Starts the preview on the worker thread. It waits briefly for settings and the
            // recorder, configures and starts a LensType on the owner's surface, and then reports
            // SUCCESS or FAILED on the scale flow.
            0 -> {
                val vp = this.first as VideoPreview
                val flow = vp.scaleFlow
                val size = vp.previewSize
                val isRecording = vp.audioEnabled
                val handler = vp.mainHandler
                val workerThread = vp.workerThread
                // The second and third slots hold the success and error callbacks that are handed
                // to BindingCallback.
                val onSuccess = this.second as t_2<*>
                val onError = this.third as t_2<*>
                try {
                    val startTime = System.currentTimeMillis()
                    // Spins without sleeping until 2000 ms have passed or both readiness checks
                    // clear. A null recorder or job makes the second check false, so only settings
                    // is awaited. For example, if settings completes at 500 ms and there is no
                    // recorder, the wait ends at about 500 ms.
                    while (true) {
                        if (System.currentTimeMillis() - startTime < 2000 && (!vp.settings.isCompleted || vp.recorder?.job?.isCompleted == false)) {
                            // keep waiting
                        } else {
                            break
                        }
                    }

                    // Posted to the main handler before configuration begins; the
                    // ServiceStartTask(3) in finally is posted on every outcome.
                    handler.post(ServiceStartTask(2))

                    val config = LensType(vp.recorder?.sharedContext)
                    config.setSize(ListUtils.adjustSize(size, isRecording).width, ListUtils.adjustSize(size, isRecording).height)
                    config.audioEnabled = isRecording
                    config.sourceUri = vp.sourceUri
                    config.sourceName = vp.sourceName
                    config.configured = true
                    config.active = true

                    // The !! throws if the reference was cleared, and the catch below then marks
                    // the preview FAILED instead of letting the error escape.
                    val surface = vp.ownerRef.get()!!
                    config.start(
                        surface as Surface,
                        ActionCallback(vp, 0),
                        BindingCallback(vp, onSuccess, onError, 0)
                    )
                    // SUCCESS is reported as soon as start returns, not from inside the binding
                    // callbacks.
                    flow.update(null, FrameRegion(PreviewState.SUCCESS, 0.0f))
                } catch (e: Exception) {
                    e.printStackTrace()
                    FirebaseCrashlytics.getInstance().recordException(e)
                    flow.update(null, FrameRegion(PreviewState.FAILED, 0.0f))
                } finally {
                    // Runs on success and failure alike, asking the worker thread to quit and then
                    // interrupting it.
                    handler.post(ServiceStartTask(3))
                    workerThread.quitSafely()
                    workerThread.interrupt()
                }
            }
            // Finishes a work runner. It reads the runner's outcome, then under the processor lock
            // drops the runner and notifies every execution listener.
            1 -> {
                val processor = this.first as WorkProcessor
                val future = this.second as ListenableFuture<*>
                val taskState = this.third as WorkerRunner
                val isSuccess = try {
                    future.get() as Boolean
                } catch (ignored: InterruptedException) {
                    true
                } catch (ignored: ExecutionException) {
                    true
                }
                synchronized(processor.lock) {
                    val workId = d_2.i(taskState.workSpec)
                    val workSpecId = workId.workSpecId
                    // This is an identity check. The runner is removed only if the map still holds
                    // this same instance for the id, so a newer runner registered under the same
                    // id stays in place.
                    if (processor.findWorker(workSpecId) === taskState) {
                        processor.removeWorker(workSpecId)
                    }
                    WorkLogger.get()
                    // Listeners are called while the lock is held, so they run one after another
                    // and see the worker map already updated.
                    processor.executionListeners.forEach { it.onExecuted(workId, isSuccess) }
                }
            }
            // Forwards the start token and scan result to the dispatcher's processor.
            2 -> {
                ((this.first as WorkDispatcher).processor as WorkProcessor).startWork(this.second as StartToken?, this.third as ScanResult?)
            }
            // Kinds 3 to 6 each forward one media event. The receiving listener comes from the
            // dispatcher or from second, and the event data comes from the remaining slots.
            3 -> {
                val dispatcher = this.first as AudioRendererEventListener.EventDispatcher
                val utilValue = Util.a
                dispatcher.b.m(this.second as Format?, this.third as DecoderReuseEvaluation?)
            }
            4 -> {
                val dispatcher = this.first as DrmSessionEventListener.EventDispatcher
                (this.second as DrmSessionEventListener).K(dispatcher.a, dispatcher.b, this.third as Exception?)
            }
            5 -> {
                val dispatcher = this.first as MediaSourceEventListener.EventDispatcher
                (this.second as MediaSourceEventListener).D(dispatcher.a, dispatcher.b, this.third as MediaLoadData?)
            }
            6 -> {
                val dispatcher = this.first as VideoRendererEventListener.EventDispatcher
                val utilValue = Util.a
                dispatcher.b.q(this.second as Format?, this.third as DecoderReuseEvaluation?)
            }
            7 -> {
                @Suppress("UNCHECKED_CAST")
                val listener = this.first as AsyncEventListener<Any?>
                if (!listener.c) {
                    listener.b.a(this.second, this.third as FirebaseFirestoreException?)
                }
            }
            // Writes a batch of mutations locally and ties the caller's completion source to the
            // batch id that comes back.
            8 -> {
                val client = this.first as FirestoreClient
                client.f.g("writeMutations")
                val localStore = client.f.a
                val now = Timestamp.c()
                // A set is used, so several mutations on one document yield a single key. For
                // example, three mutations over two documents give two keys.
                val keys = HashSet<DocumentKey>()
                @Suppress("UNCHECKED_CAST")
                val mutations = this.second as List<Mutation>
                mutations.forEach { keys.add(it.a) }
                val result = localStore.a.k(
                    "Locally write mutations",
                    com.google.firebase.firestore.local.j_2(localStore, keys, mutations, now)
                ) as LocalDocumentsResult
                val batchId = result.a
                @Suppress("UNCHECKED_CAST")
                client.f.j
                    .getOrPut(client.f.m) { HashMap() }[batchId] = this.third as TaskCompletionSource<Void>
                client.f.h(result.b, null)
                client.f.b.d()
            }
            9 -> {
                val manager = this.first as SessionManager
                SessionManager.b(manager, this.second as Context?, this.third as PerfSession?)
            }
            // Kinds 10 to 12 differ only in which metric type goes into a fresh PerfMetric
            // builder. The builder is then handed to the transport together with the process state
            // from third.
            10 -> {
                val logger = TransportManager.K
                val transport = this.first as TransportManager
                var builder = PerfMetric.a0()
                builder.x()
                PerfMetric.V(builder.b as PerfMetric, this.second as GaugeMetric?)
                transport.d(builder, this.third as ApplicationProcessState?)
            }
            11 -> {
                val logger = TransportManager.K
                val transport = this.first as TransportManager
                var builder = PerfMetric.a0()
                builder.x()
                PerfMetric.W(builder.b as PerfMetric, this.second as TraceMetric?)
                transport.d(builder, this.third as ApplicationProcessState?)
            }
            12 -> {
                val logger = TransportManager.K
                val transport = this.first as TransportManager
                var builder = PerfMetric.a0()
                builder.x()
                PerfMetric.X(builder.b as PerfMetric, this.second as NetworkRequestMetric?)
                transport.d(builder, this.third as ApplicationProcessState?)
            }
            13 -> {
                val pattern = ConfigGetParameterHandler.e
                // Passes the parameter name and the config container straight to the consumer.
                @Suppress("UNCHECKED_CAST")
                val consumer = this.first as BiConsumer<String?, ConfigContainer?>
                consumer.accept(this.second as String?, this.third as ConfigContainer?)
            }
            // Attaches a new output surface to the render thread, or detaches the current one, and
            // then always runs the next-frame callback.
            14 -> {
                val renderThread = this.first as FrameRenderThread
                val nextFrame = this.third as () -> Unit
                val targetSurface = this.second as Surface?
                if (!renderThread.released.get() && targetSurface != null) {
                    if (targetSurface.isValid) {
                        val initResult = try {
                            renderThread.surface = targetSurface
                            val stateHolder = SurfaceStateHolder(renderThread.eglCore, targetSurface)
                            renderThread.surfaceHolder = stateHolder
                            // Unless skipped, the new surface is cleared once to a fixed color and
                            // presented, so it shows that color before any other drawing. The
                            // clear color is then reset to opaque black.
                            if (!renderThread.skipInitialClear) {
                                stateHolder.makeCurrent()
                                GLES20.glBindFramebuffer(36009, 0)
                                GLES20.glViewport(0, 0, renderThread.width, renderThread.height)
                                GLES20.glClearColor(0.1294f, 0.1294f, 0.1294f, 1.0f)
                                GLES20.glClear(16640)
                                GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f)
                                val currentHolder = renderThread.surfaceHolder
                                if (currentHolder != null) {
                                    EGL14.eglSwapBuffers(
                                        (currentHolder.eglCore as EglCore).display as EGLDisplay,
                                        currentHolder.eglSurface as EGLSurface
                                    )
                                }
                            }
                            // This is set only after the holder exists and any initial clear has
                            // succeeded, so a throw earlier in the block leaves surfaceReady
                            // unchanged.
                            renderThread.surfaceReady.set(true)
                            Unit.INSTANCE
                        } catch (e: Throwable) {
                            ResultUtils.createFailure(e)
                        }
                        // Failures are reported to Crashlytics and printed, except cancellations,
                        // which are dropped without logging.
                        if (initResult is Failure) {
                            val error = Result.exceptionOrNull(initResult)
                            if (error != null && Result.exceptionOrNull(initResult) !is CancellationException) {
                                FirebaseCrashlytics.getInstance().recordException(error)
                                error.printStackTrace()
                            }
                        }
                    }
                } else {
                    renderThread.surfaceHolder?.release()
                    renderThread.surfaceHolder = null
                    renderThread.surface = null
                }
                // Runs on every path through this branch, including the teardown and
                // invalid-surface cases.
                nextFrame.invoke()
            }
            // Stops an active recording. When no recording is running, it instead posts a position
            // report carrying the callback from third.
            15 -> {
                val recorder = this.first as SurfaceRecorder
                val frameRequest = this.second as () -> Unit
                val config = this.third as UnaryFunction
                try {
                    if (recorder.isRecording.get()) {
                        recorder.progressJob?.cancel(null)
                        if (recorder.encoder?.running == true) {
                            recorder.encoder?.signalEnd()
                        }
                        val encoder = recorder.encoder
                        if (encoder != null && encoder.running) {
                            // Cleared before the session tasks are posted, so a repeated stop
                            // finds running false and skips this block.
                            encoder.running = false
                            encoder.handler.post(SessionTask(encoder, 1))
                            Thread(SessionTask(encoder, 0)).start()
                        }
                        recorder.encoder?.finish(StopCallback(recorder, frameRequest as ActionWrapper, config as AdapterSetupAction))
                        recorder.listenerRef?.get()?.updateState(null, false)
                        // Both flags are reset after finish is requested, matching the reset in
                        // the error path below.
                        recorder.isRecording.set(false)
                        recorder.isPaused.set(false)
                    } else {
                        recorder.mainHandler.post(PositionReporter(1, config as AdapterSetupAction))
                    }
                } catch (e: Exception) {
                    // Any failure releases the encoder and resets both flags and the shared
                    // inProgress marker, which leaves the recorder idle.
                    FirebaseCrashlytics.getInstance().recordException(e)
                    e.printStackTrace()
                    recorder.encoder?.release()
                    recorder.isRecording.set(false)
                    recorder.isPaused.set(false)
                    AppUtils.inProgress = false
                }
            }
            // Cancels every work item whose spec carries the name from second and whose state is
            // not in the excluded set.
            16 -> {
                val db = this.first as WorkDatabase
                val label = this.second as String?
                val queries = db.w()
                val query = SqlQuery.acquire(
                    1,
                    "SELECT id FROM workspec WHERE state NOT IN (2, 3, 5) AND id IN (SELECT work_spec_id FROM workname WHERE name=?)"
                )
                // The query's single placeholder takes the name from second.
                query.bindString(1, label)
                val database = queries.database
                database.beforeQuery()
                val cursor = QueryRunner.query(database, query, false)
                val list = try {
                    val rows = ArrayList<String?>(cursor.count)
                    while (cursor.moveToNext()) {
                        rows.add(cursor.getString(0))
                    }
                    rows
                } finally {
                    // The cursor and the query are released even when reading a row throws.
                    cursor.close()
                    query.release()
                }
                // Cancellation happens only after the cursor is closed, and when no ids match,
                // nothing is cancelled.
                list.forEach { id ->
                    ListUtils.cancelWork(this.third as ShaderParams?, id)
                }
            }
            // Parses the chosen caption using the adapter's context and hands the result to the
            // dialog listener. A null caption throws here, and nothing catches it.
            17 -> {
                val dialog = this.first as SettingsPopup
                val adapter: EmojiFontRequest = this.second as EntryChoiceModule
                val pos = adapter.context
                val caption = this.third as String?
                dialog.listener.onSelected(DimensionParser.parse(pos, caption!!))
            }
            18 -> {
                this.loadEmojiFont()
            }
            else -> {
                this.endTransition()
            }
        }
    }

    /**
     * Loads the emoji font and reports any failure to the helper. A missing font provider is
     * thrown like any other error, so it calls onFailed and shuts the executor down, and after
     * that the executor accepts no new tasks.
     */
    private fun loadEmojiFont() {
        val request = this.first as EmojiFontRequest
        val helper = this.second as CursorHelper
        val executor = this.third as ThreadPoolExecutor
        try {
            val result = FontProviderHelper.create(request.context)
            if (result == null) {
                throw RuntimeException("EmojiCompat font provider not available on this device.")
            }
            val emojiState = result.loader as EmojiLoader as EmojiCompatState
            // The executor is assigned under the state's lock before loading starts.
            synchronized(emojiState.lock) {
                emojiState.executor = executor
            }
            (result.loader as EmojiLoader).load(EmojiCallbackWrapper(helper, executor))
        } catch (e: Throwable) {
            helper.onFailed(e)
            executor.shutdown()
        }
    }

    /**
     * Finishes the parent's pending removal of the child view, then tells the transition host that
     * this callback's transition has ended.
     */
    private fun endTransition() {
        val parent = this.first as ViewGroup
        val child = this.second as View?
        val callback = this.third as TransitionCallback
        parent.endViewTransition(child)
        (callback.state.host as TransitionHost).onTransitionEnd(callback)
    }
}
