/*
 * Runs one of many unrelated one-shot actions on a single target, chosen by an integer kind fixed
 * at construction. Each kind casts the target to the type it expects, so a target that does not
 * match its kind fails with ClassCastException only when run is called. Kinds 0 to 20 have their
 * own branches, and any other value treats the target as an OnScanCompleteListener. Most branches
 * are a single call; kind 18, which loads emoji font metadata and reports the outcome to a
 * callback under a lock, holds most of the logic.
 */
package runnables

import activity.ActionSlot
import activity.ActivityCallbacks
import activity.HostActivity
import android.app.Dialog
import android.os.Trace
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Q_2
import app.ui.handlers.CallbackAdapter
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource
import com.google.android.exoplayer2.ui.DefaultTimeBar
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.common.util.concurrent.ClosingFuture
import com.google.firebase.appcheck.internal.DefaultTokenRefresher
import com.google.firebase.appcheck.internal.b_2
import app.parcel.TaskRunnable
import emoji.EmojiMetadata
import app.player.MultiEventHandler
import app.ralbero.FilmSettings
import fontload.EmojiCompatState
import helpers.StringUtils
import java.io.Closeable
import java.io.IOException
import java.util.logging.Level
import jobs.BackgroundJob
import app.mediascan.OnScanCompleteListener
import parsing.MetadataParser
import processing.FilmWorker
import screens.Screen
import screens.ScreenManager
import storage.FileMapper
import tasks.TaskState
import tracing.TraceNames
import typeface.TypefaceFactory
import app.video.frames.VideoFrameSource

class DispatchRunnable : Runnable {
    val target: Any?
    val kind: Int

    override fun run() {
        when (kind) {
            0 -> {
                val sheet = target as BottomSheetPanel
                // The pending panel is resumed only if its TaskState is neither closed nor paused,
                // but scheduled is cleared in every case, including when nothing is pending.
                val panel = sheet.pending
                if (panel != null) {
                    val helper = panel.state as TaskState
                    if (!helper.closed && !helper.paused) {
                        panel.resume()
                    }
                }
                sheet.scheduled = null
            }
            1 -> (target as Refresher).refresh()
            2 -> {
                val holder = target as TaskHolder
                (holder.task.host as BottomSheetPanel).post(TaskRunnable(holder.task, 29))
            }
            // A null target does nothing; otherwise cancel is called with null.
            3 -> (target as BackgroundJob?)?.cancel(null)
            4 -> {
                val observer = target as Q_2
                // ON_PAUSE is sent when b is 0. ON_STOP is sent when a is 0 and c is set, either
                // by this run or an earlier one. Example: a=0, b=0 sends both events in one run
                // and sets c and d; b=1 with c still false sends nothing.
                if (observer.b == 0) {
                    observer.c = true
                    observer.f.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                }
                if (observer.a == 0 && observer.c) {
                    observer.f.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
                    observer.d = true
                }
            }
            5 -> (target as HostActivity).invalidateOptionsMenu()
            6 -> {
                val cleaner = target as ActionSlot
                // The action runs at most once, because it is cleared right after running.
                if (cleaner.action != null) {
                    cleaner.action!!.run()
                    cleaner.action = null
                }
            }
            7 -> ActivityCallbacks.dispatch(target as ActivityCallbacks)
            8 -> {
                val source = target as VideoFrameSource
                // Only the first run records a time; later runs leave the existing timestamp in
                // place.
                source.frameTime.compareAndSet(null, System.currentTimeMillis())
            }
            9 -> {
                val init = target as WorkInitializer
                init.d.d(CallbackAdapter(init, 6))
            }
            10 -> {
                val collector = target as DefaultAnalyticsCollector
                // The same event time is used both for event code 1028 and for the handler built
                // for it.
                val eventTime = collector.l0()
                collector.q0(eventTime, 1028, MultiEventHandler(eventTime, 16))
                collector.f.d()
            }
            11 -> (target as SsMediaSource).l0()
            12 -> (target as DefaultTimeBar).f(false)
            13 -> (target as CarouselLayoutManager).j1()
            14 -> {
                val closeable = target as Closeable
                try {
                    // IOException and RuntimeException from close are logged as warnings and not
                    // rethrown; Errors still propagate.
                    closeable.close()
                } catch (ex1: IOException) {
                    ClosingFuture.a.log(Level.WARNING, "thrown by close()", ex1)
                } catch (ex2: RuntimeException) {
                    ClosingFuture.a.log(Level.WARNING, "thrown by close()", ex2)
                }
            }
            15 -> {
                val refresher = target as DefaultTokenRefresher
                val fa = refresher.a
                val fb = fa.m.a()
                val onSuccess = CallbackAdapter(fa, 15)
                // The success continuation runs on executor fa.g, and failures of the chained task
                // are delivered to the listener on executor refresher.b.
                val onFailource2 = fb.onSuccessTask(fa.g, onSuccess)
                val failure2 = b_2(refresher, 0)
                onFailource2.addOnFailureListener(refresher.b, failure2)
            }
            16 -> {
                val dialog = target as Dialog
                // Dismissing happens only if the dialog is currently showing.
                if (dialog.isShowing) {
                    dialog.dismiss()
                }
            }
            17 -> {
                val worker = target as FilmWorker
                val settings = FilmSettings.activeCount
                val previous = settings.value.get()
                // The count is lowered by 2 from the value read, e.g. 5 becomes 3, and the
                // listeners are then notified with the worker's handle.
                settings.update(previous - 2)
                val callbacks = FilmSettings.listeners
                callbacks.dispatch(worker.handle)
            }
            18 -> {
                val state = target as EmojiCompatState
                val lockObj = state.lock
                synchronized(lockObj) {
                    // With no callback registered, loading is skipped entirely.
                    if (state.callback == null) {
                        return
                    }
                }
                try {
                    val result = state.fetchFont()
                    val code = result.resultCode
                    if (code == 2) {
                        val lockObj2 = state.lock
                        synchronized(lockObj2) {
                        }
                    }
                    // Any nonzero result code, including 2, throws here, and the catch below
                    // reports it through onFailed.
                    if (code != 0) {
                        throw RuntimeException(
                            "fetchFonts result is not OK. ($code)"
                        )
                    }
                    // Trace sections are nested, and each one is closed in a finally block, so the
                    // sections stay balanced even when creating the typeface or parsing the
                    // metadata throws.
                    val metadata = try {
                        Trace.beginSection(
                            "EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface"
                        )
                        val context = state.context
                        val fonts = arrayOf(result)
                        Trace.beginSection(TraceNames.sectionName("TypefaceCompat.createFromFontInfo"))
                        val typeface = try {
                            TypefaceFactory.impl.create(context, fonts, 0)
                        } finally {
                            Trace.endSection()
                        }
                        val byteBuffer = FileMapper.map(state.context, result.uri)
                        // A font file that cannot be mapped, or a typeface that cannot be created,
                        // is turned into a failure that goes through onFailed.
                        if (byteBuffer == null || typeface == null) {
                            throw RuntimeException("Unable to open file.")
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create")
                            EmojiMetadata(typeface, MetadataParser.read(byteBuffer))
                        } finally {
                            Trace.endSection()
                        }
                    } finally {
                        Trace.endSection()
                    }
                    val lockObj3 = state.lock
                    synchronized(lockObj3) {
                        // The callback is read under the lock, so one that was cleared meanwhile
                        // receives nothing.
                        state.callback?.onLoaded(metadata)
                    }
                    state.cleanUp()
                } catch (e: Throwable) {
                    // Any failure while loading is reported to the callback.
                    synchronized(state.lock) {
                        state.callback?.onFailed(e)
                    }
                    state.cleanUp()
                }
            }
            19 -> {
                val view = target as Screen
                // The saved state is handed to the child store and then dropped, so this instance
                // does not restore it a second time.
                view.childManager.store.restore(view.savedState)
                view.savedState = null
            }
            20 -> {
                val composition = target as ScreenManager
                val it = composition.listeners.iterator()
                if (it.hasNext()) {
                    StringUtils.checkType(it.next())
                    throw NullPointerException()
                }
            }
            else -> (target as OnScanCompleteListener).onComplete()
        }
    }

    /**
     * No check ties kind to the runtime type of target; a mismatch surfaces only when run is
     * called.
     */
    constructor(target: Any?, kind: Int) {
        this.target = target
        this.kind = kind
    }
}
