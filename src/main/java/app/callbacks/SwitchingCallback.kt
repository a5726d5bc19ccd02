/*
 * Adapts a set of captured values to several callback interfaces at once: each interface method
 * casts first and second to the types its branch needs, and kind picks the branch wherever one
 * method serves several uses. Rating changes either show a view or start an activity,
 * attachCompleter links a deferred result or an executor-run task to a FutureCompleter, i and then
 * drive uploader and remote-config work, d builds components, and e and invoke forward analytics
 * events to a listener. Nothing is stored beyond the three constructor values, so captured values
 * that do not match the branch fail with ClassCastException at the first cast.
 */
package app.callbacks

import app.functions.NoArgFunction
import app.futures.FutureCompleter
import app.futures.FutureResolver
import app.rating.RatingChangeListener
import app.scheduling.DeferredResult
import app.super16.tasks.AppUtils as AppSettings
import app.strings.StringDecoder
import app.ui.ActivityClickListener
import app.work.FlagRunnable
import app.work.GuardedTaskRunnable
import app.work.SameThreadExecutor
import androidx.datastore.preferences.protobuf.h0_2
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.util.FlagSet
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.exoplayer2.video.VideoSize
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.decoder.DecoderCounters
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.firebase.FirebaseApp
import com.google.firebase.appcheck.playintegrity.internal.PlayIntegrityAppCheckProvider
import com.google.firebase.components.Component
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.firebase.components.Qualified
import com.google.firebase.remoteconfig.FirebaseRemoteConfigFetchThrottledException
import com.google.firebase.remoteconfig.FirebaseRemoteConfigServerException
import com.google.firebase.remoteconfig.internal.ConfigAutoFetch
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient
import com.google.firebase.remoteconfig.internal.ConfigSharedPrefsClient
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Trace
import android.view.View
import android.widget.TextView
import me.zhanghai.android.materialratingbar.MaterialRatingBar
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URLConnection
import java.util.Date
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A callback that implements several SDK callback interfaces; [kind] selects the
 * behaviour where an interface method has more than one, and [first] / [second]
 * hold the captured values.
 */
class SwitchingCallback(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : FutureResolver, SynchronizationGuard.CriticalSection<Any?>, ListenerSet.IterationFinishedEvent<Any?>,
    ListenerSet.Event<Any?>,
    Continuation<Any?, Any?>,
    RatingChangeListener,
    ComponentFactory<Any?> {

    // The long argument is not stored.
    constructor(eventTime: AnalyticsListener.EventTime, value: Any?, ignored: Long) : this(7, eventTime, value)

    /**
     * Ignores kind: first must be a TextView and second an Activity, and the rating alone decides
     * which of the two paths runs.
     */
    override fun onRatingChanged(bar: MaterialRatingBar?, f: Float) {
        val view: View = first as TextView
        val activity = second as Activity
        val table = StringDecoder.table
        // Haptic feedback is skipped when the settings flag disables it or no bar is passed, but a
        // null bar still updates the view below.
        if (!AppSettings.hapticsDisabled && bar != null) {
            bar.performHapticFeedback(4, 2)
        }
        // Ratings below 3 show the view; higher ones start an activity for this package
        if (f < 3.0f) {
            // For example, a rating of 2.5 shows the view and makes a click on it run an
            // ActivityClickListener built from the activity and the code 2.
            h0_2.show(view)
            view.setOnClickListener(ActivityClickListener(activity, 2))
        } else {
            h0_2.hide(view)
            // The URI is a decoded prefix with the app's package name appended, so the address
            // depends on the installed package.
            val uri = Uri.parse(StringDecoder.decode(-171077283093037L, table) + activity.packageName)
            val intent = Intent(StringDecoder.decode(-171167477406253L, table), uri)
            intent.addFlags(1208483840)
            // If no activity handles the first intent, a second intent with another decoded action
            // and URI prefix is tried; a failure there is not caught and reaches the caller.
            try {
                activity.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                activity.startActivity(
                    Intent(
                        StringDecoder.decode(-171283441523245L, table),
                        Uri.parse(StringDecoder.decode(-171399405640237L, table) + activity.packageName)
                    )
                )
            }
        }
    }

    /**
     * Kind 0 hands completion to the deferred result and returns second unchanged; any other kind
     * runs a task on an executor and returns Unit.
     */
    override fun attachCompleter(completer: FutureCompleter): Any? {
        when (kind) {
            0 -> {
                // Completes the completer once the deferred result finishes
                val job = first as DeferredResult
                // The CleanupCallback of kind 0 later forwards cancellation, failure or the
                // completed value of this job to the completer.
                job.invokeOnCompletion(CleanupCallback(0, completer, job))
                return second
            }
            else -> {
                // The listener and the task get the same AtomicBoolean, which is the only state
                // they share.
                val stopped = AtomicBoolean(false)
                val listener = FlagRunnable(stopped, 1)
                val executor = SameThreadExecutor.INSTANCE
                // The listener is registered only when the completer has a cancellation future;
                // without one the task is still executed.
                val cancellation = completer.cancellationFuture
                if (cancellation != null) {
                    cancellation.addListener(listener, executor)
                }
                // The task wraps the flag, the completer and the function from second, and is run
                // by the executor held in first.
                val task = GuardedTaskRunnable(stopped, completer, second as NoArgFunction, 1)
                (first as Executor).execute(task)
                return Unit
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun i(): Any? {
        when (kind) {
            // Kind 2 passes the iterable in second to the uploader's c.m and gives back null.
            2 -> {
                (first as Uploader).c.m(second as Iterable<Nothing>)
                return null
            }
            else -> {
                val dropped = first as Uploader
                val events = second as Map<*, *>
                // Each map entry is reported through the uploader's i.g with reason
                // INVALID_PAYLOD, its Int value widened to Long and its String key; for example,
                // an entry "b" to 3 gives one call with 3L and "b". A value that is not an Int
                // fails the cast.
                for (evidence in events.entries) {
                    val ledgerId = (evidence.value as Int).toLong()
                    val rs = LogEventDropped.Reason.INVALID_PAYLOD
                    val backendName = evidence.key as String
                    dropped.i.g(ledgerId, rs, backendName)
                }
                return null
            }
        }
    }

    /**
     * Ignores kind: it wraps the flags with the collector's e into an Events object and passes it
     * on together with the Player held in second.
     */
    override fun e(p: Any?, eventFlags: FlagSet) {
        val event = AnalyticsListener.Events(
            eventFlags,
            (first as DefaultAnalyticsCollector).e
        )
        val analyticsListener = p as AnalyticsListener
        analyticsListener.t(second as Player, event)
    }

    @Suppress("UNCHECKED_CAST")
    override fun d(container: ComponentContainer): Any? {
        return when (kind) {
            // Kind 17 builds the provider from the container's FirebaseApp and two executors,
            // looked up by the qualifiers held in first and second.
            17 -> {
                val firebaseApp = container.a(FirebaseApp::class.java)
                val qualified = first as Qualified<Executor>
                val outside = container.e(qualified) as Executor
                val blockingQualified = second as Qualified<Executor>
                val blockingDispatcher = container.e(blockingQualified) as Executor
                PlayIntegrityAppCheckProvider(firebaseApp, outside, blockingDispatcher)
            }
            else -> {
                // Runs the component's own factory inside a trace section named by `first`
                val name = first as String
                val component = second as Component<*>
                // Ending the section in finally keeps begin and end paired even when the factory
                // throws, so later sections are not nested inside this one.
                try {
                    Trace.beginSection(name)
                    component.f.d(container)
                } finally {
                    Trace.endSection()
                }
            }
        }
    }

    /**
     * Kinds 5 to 11 each call a different listener method; any other kind sends second as
     * Metadata. The secondary constructor produces kind 7, where second is passed on without a
     * cast.
     */
    override fun invoke(listener: Any?) {
        val analyticsListener = listener as AnalyticsListener
        when (kind) {
            5 ->
                analyticsListener.g(first as AnalyticsListener.EventTime, second as Exception)
            6 ->
                analyticsListener.u(first as AnalyticsListener.EventTime, second as VideoSize)
            7 ->
                analyticsListener.A(first as AnalyticsListener.EventTime, second)
            8 ->
                analyticsListener.k(first as AnalyticsListener.EventTime, second as PlaybackParameters)
            9 ->
                analyticsListener.P(first as AnalyticsListener.EventTime, second as DecoderCounters)
            10 ->
                analyticsListener.f(first as AnalyticsListener.EventTime, second as PlaybackException)
            11 ->
                analyticsListener.N(first as AnalyticsListener.EventTime, second as Tracks)
            else ->
                analyticsListener.q(first as AnalyticsListener.EventTime, second as Metadata)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun then(task: Task<Any?>): Any? {
        // Kind 13 forwards to the fetch handler's b with 0L and the headers, kind 14 records the
        // fetch outcome, and any other kind handles a realtime connection.
        when (kind) {
            13 -> {
                val headers = second as HashMap<String, String>
                return (first as ConfigFetchHandler).b(task, 0L, headers)
            }
            14 -> {
                recordFetchResult(task)
                return task
            }
            else -> {
                val connectionTask = second as Task<*>
                val client = first as ConfigRealtimeHttpClient
                var inputStream: InputStream? = null
                var errorStream: InputStream? = null
                var responseCode: Int? = null
                try {
                    try {
                        // A failed connection task becomes an IOException, so it takes the same
                        // path as a failed stream read.
                        if (!connectionTask.isSuccessful) {
                            throw IOException(connectionTask.exception)
                        }
                        // The connection is kept on the client for this call and is cleared again
                        // on both normal return paths.
                        client.f = connectionTask.result as HttpURLConnection
                        inputStream = client.f.inputStream
                        errorStream = client.f.errorStream
                        responseCode = client.f.responseCode
                        // Only a 200 response goes on to the listening steps; any other code skips
                        // them but still reaches the cleanup with that code recorded.
                        if (responseCode == 200) {
                            synchronized(client) {
                                client.c = 8
                            }
                            client.p.f(0, ConfigSharedPrefsClient.f)
                            val autoFetch: ConfigAutoFetch = client.m(client.f)
                            val updateConnection: URLConnection? = autoFetch.b
                            if (updateConnection != null) {
                                var updateStream: InputStream? = null
                                try {
                                    updateStream = updateConnection.inputStream
                                    autoFetch.b(updateStream)
                                } catch (e: IOException) {
                                    // Read failures on this stream are ignored
                                } finally {
                                    // Closing is tried even after a read failure, and a failure to
                                    // close is swallowed so it cannot replace the outcome.
                                    if (updateStream != null) {
                                        try {
                                            updateStream.close()
                                        } catch (e: IOException) {
                                        }
                                    }
                                }
                            }
                        }
                    } catch (e: IOException) {
                        // The IOException is absorbed here: h runs only when the client's e flag
                        // is set, and control then falls through to the shared cleanup.
                        if (client.e) {
                            client.h()
                        }
                    }
                } catch (e: Throwable) {
                    // Same cleanup as below, then the error is rethrown; the connection is kept
                    client.b(inputStream, errorStream)
                    client.j(false)
                    val retryable = !client.e && (responseCode == null || ConfigRealtimeHttpClient.d(responseCode))
                    if (retryable) {
                        client.n(Date(System.currentTimeMillis()))
                    }
                    if (!retryable && responseCode != null && responseCode != 200) {
                        val fallback = String.format(
                            "Unable to connect to the server. Try again in a few minutes. HTTP status code: %d",
                            responseCode
                        )
                        val message = if (responseCode == 403)
                            ConfigRealtimeHttpClient.f(client.f.errorStream) else fallback
                        client.g(FirebaseRemoteConfigServerException(responseCode, message, 0))
                    } else {
                        client.i()
                    }
                    throw e
                }
                // Cleanup order: close the captured streams, call j(false), then decide between
                // retrying and reporting.
                client.b(inputStream, errorStream)
                client.j(false)
                // A retry is scheduled when e is false and either no code was read or d accepts
                // the code; for example, a failed connection task leaves responseCode null, so
                // with e false n is called with the current time.
                val retryable = !client.e && (responseCode == null || ConfigRealtimeHttpClient.d(responseCode))
                if (retryable) {
                    client.n(Date(System.currentTimeMillis()))
                }
                // With no retry, a code other than 200 is reported as a server exception: a 403
                // carries text read from the error stream, and any other code, such as 500, gets
                // the fallback message with that code.
                if (!retryable && responseCode != null && responseCode != 200) {
                    val fallback = String.format(
                        "Unable to connect to the server. Try again in a few minutes. HTTP status code: %d",
                        responseCode
                    )
                    // The error stream is read again from the connection here, not taken from the
                    // errorStream captured earlier.
                    val message = if (responseCode == 403)
                        ConfigRealtimeHttpClient.f(client.f.errorStream) else fallback
                    client.g(FirebaseRemoteConfigServerException(responseCode, message, 0))
                    client.f = null
                    // Both paths return a completed task with a null result, so the chain goes on
                    // whatever the response was.
                    return Tasks.forResult(null)
                }
                client.i()
                client.f = null
                return Tasks.forResult(null)
            }
        }
    }

    // Stores the fetch outcome: the fetch time on success, a throttled or failed status otherwise.
    private fun recordFetchResult(task: Task<Any?>): Any? {
        val handler = first as ConfigFetchHandler
        val clock = second as Date
        // On success the status -1 and the time from second are written in one editor apply while
        // holding the lock on metadata.b.
        if (task.isSuccessful) {
            val metadata = handler.h
            val freshConfigObject = clock.time
            synchronized(metadata.b) {
                metadata.a.edit()
                    .putInt("last_fetch_status", -1)
                    .putLong(
                        "last_fetch_time_in_millis",
                        freshConfigObject
                    )
                    .apply()
            }
        } else {
            // A failed task without an exception records nothing.
            task.exception?.let { exception ->
                val metadata: ConfigSharedPrefsClient
                val isThrottled =
                    exception is FirebaseRemoteConfigFetchThrottledException
                metadata = handler.h
                // A throttled failure calls the metadata's h, and any other failure calls g.
                if (isThrottled) {
                    metadata.h()
                } else {
                    metadata.g()
                }
            }
        }
        // The same task is returned, so kind 14 passes the fetch result on unchanged.
        return task
    }
}
