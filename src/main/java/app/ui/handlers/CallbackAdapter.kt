/*
 * One class stands behind many unrelated callback interfaces: each instance holds a target object
 * and an integer kind, and every interface method casts target to the concrete type that method
 * expects and acts on it. Where one interface method serves several behaviours (execute, apply,
 * handle and both then overloads), a when on kind picks the branch, and the else branch takes
 * every kind not listed. Calls share no state beyond the two fields fixed at construction, so an
 * instance behaves the same on every call, and a target of the wrong type shows up only as a
 * ClassCastException when the method runs.
 */
package app.ui.handlers

import accessibility.ViewAction
import adapters.MultiAdapter
import android.content.ClipData
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.os.Parcelable
import android.view.Display
import android.view.View
import androidx.lifecycle.viewModelScope
import callables.MultiCallable
import com.google.android.datatransport.Transformer
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.audio.AudioCapabilities
import com.google.android.exoplayer2.audio.AudioCapabilitiesReceiver
import com.google.android.exoplayer2.audio.DefaultAudioSink
import com.google.android.exoplayer2.extractor.BinarySearchSeeker
import com.google.android.exoplayer2.extractor.FlacStreamMetadata
import com.google.android.exoplayer2.extractor.mp4.Track
import com.google.android.exoplayer2.util.Assertions
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.exoplayer2.util.Log
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.video.VideoFrameReleaseHelper
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import com.google.common.base.Function
import com.google.common.graph.EndpointPair
import com.google.common.graph.Network
import com.google.common.graph.ValueGraph
import com.google.firebase.appcheck.AppCheckToken
import com.google.firebase.appcheck.FirebaseAppCheck
import com.google.firebase.appcheck.debug.internal.DebugAppCheckProvider
import com.google.firebase.appcheck.debug.internal.ExchangeDebugTokenRequest
import com.google.firebase.appcheck.internal.DefaultAppCheckToken
import com.google.firebase.appcheck.internal.DefaultAppCheckTokenResult
import com.google.firebase.appcheck.internal.DefaultFirebaseAppCheck
import com.google.firebase.appcheck.internal.TokenRefreshManager
import com.google.firebase.appcheck.interop.AppCheckTokenListener
import com.google.firebase.appcheck.interop.InteropAppCheckTokenProvider
import com.google.firebase.auth.internal.InternalAuthProvider
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponent
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy
import com.google.firebase.crashlytics.internal.CrashlyticsRemoteConfigListener
import com.google.firebase.crashlytics.internal.Logger
import com.google.firebase.firestore.auth.FirebaseAppCheckTokenProvider
import com.google.firebase.firestore.auth.FirebaseAuthCredentialsProvider
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.google.firebase.remoteconfig.interop.FirebaseRemoteConfigInterop
import com.google.firebase.sessions.SessionEvent
import com.google.firebase.sessions.SessionEvents
import compat.ContentBuilder
import compat.LegacyContentBuilder
import compat.ViewSupport
import coroutines.CoroutineLauncher
import coroutines.DispatcherProvider
import app.presets.FilterFileImportCoroutine
import app.presets.LoadState
import app.super16.tasks.FilterImportFragment
import functions.StringSupplier
import inputcontent.ContentInfoImpl
import java.io.File
import java.util.Objects
import java.util.concurrent.Callable
import results.ResultCallback
import sqlite.OpenHelper
import sqlite.OpenHelperConfig
import sqlite.OpenHelperFactory
import sqlitehelper.FrameworkOpenHelper
import strings.EncodedStrings

/**
 * Shared callback implementation; [kind] selects which behaviour a call runs on [target].
 */
class CallbackAdapter(@JvmField val target: Any?, @JvmField val kind: Int) : OpenHelperFactory,
    SynchronizationGuard.CriticalSection<Any?>, ListenerSet.Event<AnalyticsListener>,
    AudioCapabilitiesReceiver.Listener, BinarySearchSeeker.SeekTimestampConverter, Function<Any?, Any?>,
    VideoFrameReleaseHelper.DisplayHelper.Listener, ViewAction, SuccessContinuation<Any?, Any?>,
    ComponentFactory<Any?>, Deferred.DeferredHandler<Any?>, Continuation<Any?, Any?>, Transformer<Any?, Any?>,
    StringSupplier, ResultCallback<Any?> {

    /**
     * Keeps only the list, as target, with kind 7; the event time is dropped. Since invoke does
     * nothing, such an instance carries the list without acting on it.
     */
    constructor(time: AnalyticsListener.EventTime, list: List<*>) : this(list, 7)

    /**
     * The assertion requires the call to come on the looper the sink stored. The new capabilities
     * are stored, and the sink's listener (if set) is notified, only when they differ from what
     * B() returns, so a repeated identical broadcast changes nothing.
     */
    override fun onAudioCapabilitiesChanged(audioCapabilities: AudioCapabilities) {
        val audioSink = target as DefaultAudioSink
        Assertions.f(audioSink.f0 === Looper.myLooper())
        if (audioCapabilities != audioSink.B()) {
            audioSink.w = audioCapabilities
            val listener = audioSink.r
            listener?.e()
        }
    }

    /**
     * Runs under the token provider's own lock so that swapping in the new provider and
     * registering the provider's d value with it cannot interleave with other synchronized users.
     * The Provider may yield null: b is still overwritten with null, but nothing is registered.
     */
    private fun updateTokenProvider(provider: Provider<Any?>) {
        val appCheckTokenProvider = target as FirebaseAppCheckTokenProvider
        synchronized(appCheckTokenProvider) {
            val tokenProvider = provider.get() as InteropAppCheckTokenProvider?
            appCheckTokenProvider.b = tokenProvider
            tokenProvider?.b(appCheckTokenProvider.d)
        }
    }

    /**
     * Returns the File's path exactly as it was constructed, relative or absolute, without
     * resolving it.
     */
    override fun getSaveFilePath(): String? {
        return (target as File).path
    }

    /**
     * A 60 Hz display gives k = (1e9 / 60).toLong() = 16,666,666, and then l = 16,666,666 * 80 /
     * 100 = 13,333,332. Multiplying before dividing keeps the integer result exact to the
     * nanosecond. With no display, both fields get the same fixed negative value instead.
     */
    override fun onDefaultDisplayChanged(display: Display?) {
        val `will` = target as VideoFrameReleaseHelper
        val releaseAfter: Long
        if (display != null) {
            `will`.k = (1E9 / display.refreshRate).toLong()
            releaseAfter = `will`.k * 80L / 100L
        } else {
            Log.g("VideoFrameReleaseHelper", "Unable to query display refresh rate")
            releaseAfter = -9223372036854775807L
            `will`.k = -9223372036854775807L
        }
        `will`.l = releaseAfter
    }

    /**
     * A null Uri does nothing. Otherwise the load state moves to WAIT_PREPARE before the import
     * coroutine is launched, so observers see the waiting state before any background work can
     * report a later one. The job runs in the view model's scope, so it is cancelled with the view
     * model rather than with this fragment.
     */
    override fun onUriSelected(uri: Any?) {
        val selectedUri = uri as Uri?
        val fragment = target as FilterImportFragment
        if (selectedUri != null) {
            val filterViewModel = fragment.getModel()
            EncodedStrings.decode(-7675252316717L, EncodedStrings.table)
            val state = LoadState.WAIT_PREPARE
            filterViewModel.loadState.updateState(null, state)
            CoroutineLauncher.launch(
                filterViewModel.viewModelScope,
                DispatcherProvider.background,
                0,
                FilterFileImportCoroutine(selectedUri, filterViewModel, null),
                2
            )
        }
    }

    /**
     * Hands back the same target instance for every container, so the component is a fixed object
     * and the container's dependencies are never consulted.
     */
    override fun create(container: ComponentContainer): Any? {
        return target
    }

    /**
     * Scales microseconds by e per second and bounds the result to 0 and j − 1 through Util.l. For
     * example, timeUs = 2,000,000 with e = 44,100 gives 2,000,000 * 44,100 / 1,000,000 = 88,200.
     * The multiplication comes first, so fractional steps are not lost to integer division.
     */
    override fun timeUsToTargetTime(timeUs: Long): Long {
        val streamMetadata = target as FlacStreamMetadata
        return Util.l(timeUs * streamMetadata.e / 1000000L, 0L, streamMetadata.j - 1L)
    }

    /**
     * A null or empty database name throws IllegalArgumentException before any helper is built, so
     * every helper this factory returns has a real name. The two true flags are passed to
     * FrameworkOpenHelper unchanged.
     */
    override fun createOpenHelper(configuration: OpenHelperConfig): OpenHelper {
        val context = target as Context
        val callback = configuration.callback
        val name = configuration.name
        if (name == null || name.length == 0) {
            throw IllegalArgumentException(
                "Must set a non-null database name to a configuration that uses the no backup directory."
                    .toString()
            )
        }
        return FrameworkOpenHelper(
            context,
            name,
            callback,
            true,
            true
        )
    }

    /**
     * Kinds 3 and 4 return whatever their store calls return. Kind 5 and the else branch act only
     * for their side effects and return null. The else branch calls c.a once for each
     * TransportContext that b.L() yields, always with 1 as the second argument; when that sequence
     * is empty, nothing is called.
     */
    override fun execute(): Any? {
        when (kind) {
            3 -> return (target as ClientHealthMetricsStore).e()
            4 -> return (target as EventStore).l()
            5 -> {
                (target as Uploader).i.a()
                return null
            }
            else -> {
                val workInitializer = target as WorkInitializer
                for (transportContext in workInitializer.b.L() as Iterable<TransportContext>) {
                    workInitializer.c.a(transportContext, 1)
                }
                return null
            }
        }
    }

    override fun invoke(listener: AnalyticsListener) {
        // Nothing is dispatched to the listener.
    }

    /**
     * Kind 10 returns its input unchanged, but the cast fails with ClassCastException for anything
     * that is not a Track. Kind 14 looks up the value on the edge between the pair's two
     * endpoints, and requireNonNull turns a null lookup into a NullPointerException rather than
     * returning null. The else branch encodes a SessionEvent to a string and returns its UTF-8
     * bytes.
     */
    override fun apply(o: Any?): Any? {
        when (kind) {
            10 -> return o as Track
            13 -> return (target as Network<Any?, Any?>).h(o)
            14 -> {
                val pair = o as EndpointPair<*>
                val first = pair.a
                val second = pair.b
                val value = (target as ValueGraph<Any?, Any?>).f(first, second)
                Objects.requireNonNull(value)
                return value
            }
            else -> {
                val event = o as SessionEvent
                val encoded = SessionEvents.SESSION_EVENT_ENCODER.encode(event)
                event.a.name
                return encoded.toByteArray(Charsets.UTF_8)
            }
        }
    }

    /**
     * In the else branch the credentials provider's lock covers assigning b, calling d() and then
     * registering a with the new b. The assignment must come first because b.b is called on the
     * value just stored. Kind 21 takes the same approach for App Check through
     * updateTokenProvider.
     */
    override fun handle(provider: Provider<Any?>) {
        when (kind) {
            17 -> {
                val deferredProxy = target as CrashlyticsNativeComponentDeferredProxy
                Logger.b.a(3)
                val nativeComponent = provider.get() as CrashlyticsNativeComponent
                deferredProxy.b.set(nativeComponent)
                return
            }
            18 -> {
                (provider.get() as FirebaseRemoteConfigInterop)
                    .a(target as CrashlyticsRemoteConfigListener)
                Logger.b.a(3)
                return
            }
            21 -> updateTokenProvider(provider)
            else -> {
                val credentialsProvider = target as FirebaseAuthCredentialsProvider
                synchronized(credentialsProvider) {
                    credentialsProvider.b = provider.get() as InternalAuthProvider
                    credentialsProvider.d()
                    credentialsProvider.b.b(credentialsProvider.a)
                }
            }
        }
    }

    /**
     * On API 25 and above, when bit 1 of flags is set, read permission is requested before
     * anything else. If that request throws, the failure is logged and false is returned without
     * inserting content.
     */
    fun performCommitContent(
        currentFocusedView: MultiAdapter,
        flags: Int,
        newOptions: Bundle?
    ): Boolean {
        val sdkInt = Build.VERSION.SDK_INT
        var opts = newOptions
        if (sdkInt >= 25 && flags and 1 != 0) {
            try {
                (currentFocusedView.target as ContentInfoImpl).requestPermission()
            } catch (e: Exception) {
                android.util.Log.w(
                    "InputConnectionCompat",
                    "Can't insert content from IME; requestPermission() failed",
                    e
                )
                return false
            }
            // Copying the caller's Bundle before adding the content-info extra leaves the caller's
            // Bundle unmodified; a null Bundle is replaced by a new empty one.
            val mContentInfo = (currentFocusedView.target as ContentInfoImpl).getInputContentInfo() as Parcelable
            if (opts == null) {
                opts = Bundle()
            } else {
                opts = Bundle(opts)
            }
            opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", mContentInfo)
        }

        val contentInfo = currentFocusedView.target as ContentInfoImpl
        val clip = ClipData(
            contentInfo.getDescription(),
            ClipData.Item(contentInfo.getContentUri())
        )
        // API 31 and above use the MultiAdapter builder; older versions fill a
        // LegacyContentBuilder by hand. Both give the content source 2.
        val builder: ContentBuilder = if (sdkInt >= 31) {
            MultiAdapter(clip, 2)
        } else {
            val legacyBuilder = LegacyContentBuilder()
            legacyBuilder.clip = clip
            legacyBuilder.source = 2
            legacyBuilder
        }
        val it = contentInfo.getLinkUri()
        builder.setLinkUri(it)
        builder.setExtras(opts)
        val payload = builder.build()
        // Reports success only when ViewSupport.performReceiveContent returns null.
        return ViewSupport.performReceiveContent(target as View?, payload) == null
    }

    /**
     * Returns false without changing anything when f is false. Otherwise the sheet cycles:
     * collapsed goes to half-expanded when b is false, else to expanded; expanded goes to
     * half-expanded when b is false, else to collapsed; any other state goes to expanded if i is
     * set, else to collapsed. For example, collapsed with b false moves to half-expanded.
     */
    override fun onDragHandleClick(view: View?): Boolean {
        val bottomSheetDragHandleView = target as BottomSheetDragHandleView
        if (!bottomSheetDragHandleView.f) {
            return false
        } else {
            val bottomSheetBehavior = bottomSheetDragHandleView.d
            val canHalfExpand = !bottomSheetBehavior.b
            val bottomSheetBehaviorState = bottomSheetBehavior.e0
            val nextState: Int =
                if (bottomSheetBehaviorState == BottomSheetBehavior.STATE_COLLAPSED) {
                    if (canHalfExpand) BottomSheetBehavior.STATE_HALF_EXPANDED else BottomSheetBehavior.STATE_EXPANDED
                } else if (bottomSheetBehaviorState == BottomSheetBehavior.STATE_EXPANDED) {
                    if (canHalfExpand) BottomSheetBehavior.STATE_HALF_EXPANDED else BottomSheetBehavior.STATE_COLLAPSED
                } else {
                    if (bottomSheetDragHandleView.i) BottomSheetBehavior.STATE_EXPANDED else BottomSheetBehavior.STATE_COLLAPSED
                }

            bottomSheetBehavior.e(nextState)
            return true
        }
    }

    /**
     * The incoming task is ignored. Kind 19 chains the Task that the Callable returns. Every other
     * kind runs the Runnable synchronously and returns an already completed task holding null.
     */
    override fun then(task: Task<Any?>): Any? {
        return when (kind) {
            19 -> (target as Callable<*>).call() as Task<*>
            else -> {
                (target as Runnable).run()
                Tasks.forResult<Any?>(null)
            }
        }

    }

    /**
     * Kind 15 first queues work with the token on the executor held in i, stores the token in n,
     * and works out the next refresh time. Tokens that are not already DefaultAppCheckToken are
     * rebuilt through DefaultAppCheckToken.d.
     */
    override fun then(o: Any?): Task<Any?> {
        return when (kind) {
            15 -> {
                val appCheck = target as DefaultFirebaseAppCheck
                val token = o as AppCheckToken
                appCheck.i.execute(com.google.firebase.appcheck.internal.a_2(appCheck, token, 1))
                appCheck.n = token
                val tokenRefreshManager: TokenRefreshManager = appCheck.f
                val defaultAppCheckToken: DefaultAppCheckToken =
                    if (token is DefaultAppCheckToken) token else DefaultAppCheckToken.d(token.b())
                // The refresh time is b plus half of c plus 300,000, capped at a() − 60,000. For
                // example, b = 1,000,000 and c = 3,600,000 give 3,100,000; if a() is 3,000,000,
                // the value becomes 2,940,000. When tokenRefreshManager.a() holds, a.b receives
                // the gap from b.a() to that time.
                tokenRefreshManager.e = defaultAppCheckToken.b + (defaultAppCheckToken.c * 0.5).toLong() + 300000L
                if (tokenRefreshManager.e > defaultAppCheckToken.a()) {
                    tokenRefreshManager.e = defaultAppCheckToken.a() - 60000L
                }
                if (tokenRefreshManager.a()) {
                    tokenRefreshManager.a.b(tokenRefreshManager.e - tokenRefreshManager.b.a())
                }

                // Both listener lists are notified on the calling thread only after n has been
                // updated, so any listener that reads the stored token sees the new one. The
                // AppCheckListeners are notified before the token listeners.
                val appCheckListeners = appCheck.d as ArrayList<FirebaseAppCheck.AppCheckListener>
                appCheckListeners.forEach { listener ->
                    listener.a()
                }

                val result = DefaultAppCheckTokenResult.c(token)
                val tokenListeners = appCheck.c as ArrayList<AppCheckTokenListener>
                tokenListeners.forEach { listener ->
                    listener.a(result)
                }

                Tasks.forResult<Any?>(token)
            }
            // Kind 23 ignores its input and returns the fetch response held as target, already
            // completed.
            23 ->
                Tasks.forResult<Any?>(target as ConfigFetchHandler.FetchResponse)
            else -> {
                // Any other kind exchanges the debug token string through a MultiCallable run by
                // Tasks.call on the executor in c, so the returned task completes when that call
                // finishes.
                val debugToken = o as String
                val debugProvider = target as DebugAppCheckProvider
                Tasks.call<Any?>(
                    debugProvider.c,
                    MultiCallable(
                        4,
                        debugProvider,
                        ExchangeDebugTokenRequest(debugToken)
                    )
                )
            }
        }
    }

}
