/*
 * Packs many unrelated deferred jobs behind one Runnable: each instance stores three untyped slots
 * (t, ctx, args) and a fixed taskId, and run() branches on taskId and casts the slots to what that
 * branch expects. The two four-argument constructors fill the same slots in a different argument
 * order, and the no-argument one fixes taskId to 2. The branches cover toolbar icon swapping,
 * metadata saving, handing a callable's result to a handler, channel state and transport
 * connection, toggling work-manager constraint proxies, outlier ejection, billing calls, purchase
 * selector styling and reverse geocoding. Any id above 14 reaches the geocoding branch, which
 * posts its label onward as a DispatchTask.
 */
package app.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.drawable.AnimatedVectorDrawable
import android.graphics.drawable.Drawable
import android.location.Address
import android.location.Geocoder
import android.os.Handler

import androidx.appcompat.widget.Toolbar
import androidx.work.impl.background.systemalarm.ConstraintProxy.BatteryChargingProxy
import androidx.work.impl.background.systemalarm.ConstraintProxy.BatteryNotLowProxy
import androidx.work.impl.background.systemalarm.ConstraintProxy.NetworkStateProxy
import androidx.work.impl.background.systemalarm.ConstraintProxy.StorageNotLowProxy

import billing.BillingService
import billing.RequestListener
import billing.RequestParams

import client.AsyncSink
import client.ClientTransport
import client.ClosedSource
import client.FrameHandler
import client.TlsUpgrader

import com.pelnemex.super16.R
import com.pelnemex.super16.widget.PurchaseSelector
import com.google.common.base.Preconditions
import com.google.common.collect.ImmutableList

import common.AttributeBuilder

import components.ComponentToggler
import components.DispatchTask

import dispatch.MultiTask

import editing.MetadataEntry
import editing.SaveCallback

import ejection.AddressTracker
import ejection.DetectionConfig
import ejection.EjectionAlgorithm
import ejection.EjectionBalancer
import ejection.Ejector

import framing.ErrorCode
import framing.FrameReader

import location.PlaceResolver

import metadata.MetadataWriter

import purchase.ProductType
import purchase.PurchasesListener

import reply.ReplyConsumer

import resources.DrawableLoader

import rpc.CallStatus
import rpc.CallStatusException
import rpc.ChannelInfo
import rpc.ChannelState
import rpc.Headers
import rpc.ManagedTask
import rpc.Picker
import rpc.SecurityLevel
import rpc.SyncContext
import rpc.TlsInfo

import session.SessionOwner

import streams.Streams

import transport.Authorities
import runnables.ChannelCore
import transport.ChannelHelper
import transport.CloseTask
import transport.HeadersTask
import transport.SecurityKeys
import transport.StateListener

import worklog.WorkLog

import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import java.util.Locale
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicLong

import javax.net.ssl.SSLSession

import kotlin.coroutines.Continuation

import us.koller.cameraroll.ui.AlbumActivity

class TaskRunnable : Runnable {
    /**
     * Set once per instance; it selects the branch in both run() and toString().
     */
    val taskId: Int
    var t: Any? = null
    var ctx: Any? = null
    var args: Any? = null

    constructor()
    {
        taskId = 2
    }

    constructor(t: Any?, ctx: Any?, args: Any?, taskId: Int)
    {
        this.taskId = taskId
        this.t = t
        this.ctx = ctx
        this.args = args
    }

    /**
     * Stores the same slots as the constructor above, but takes ctx first and t third; the Boolean
     * only picks this overload.
     */
    constructor(ctx: Any?, args: Any?, t: Any?, taskId: Int, s: Boolean)
    {
        this.taskId = taskId
        this.ctx = ctx
        this.args = args
        this.t = t
    }

    override fun toString() = when(taskId) {
        // For taskId 3 the description comes from args, which must then be a Runnable or toString
        // throws; run() for id 3 reads t and ctx instead.
        3 -> (args as Runnable).toString() + "(scheduled in SynchronizationContext)"
        else -> super.toString()
    }

    override fun run() {
        when (taskId) {
            0 -> {
                val activity = t as AlbumActivity
                val icon = DrawableLoader.getDrawable(activity, R.drawable.anim_list_to_arrow_24dp) as AnimatedVectorDrawable
                // mutate() gives this drawable its own state, so the tint does not spread to other
                // drawables loaded from the same resource.
                icon.mutate()
                icon.mutate().setTint(activity.toolbarIconColor)
                (ctx as Toolbar).setNavigationIcon(icon)
                // Drawable alpha runs from 0 to 255, so 100 leaves the args drawable at about 39%
                // opacity.
                activity.updateToolbar(false)
                (args as Drawable).alpha = 100
            }
            1 ->
            {
                // Every MetadataEntry in the ctx list is written to the writer before a single
                // save call.
                val it = ctx as List<*>
                val it2 = it.iterator()
                val it3 = args as MetadataWriter
                while (it2.hasNext()) {
                    val it4 = it2.next() as MetadataEntry
                    it3.setValue(it4.key, it4.value)
                }
                // An IOException from save is printed and reported to the callback as false
                // instead of propagating; a null t skips the callback.
                var res = true
                try
                {
                    it3.save()
                }
                catch (ex: IOException)
                {
                    ex.printStackTrace()
                    res = false
                }
                (t as SaveCallback?)?.onSaved(res)
            }
            2 ->
            {
                // The callable runs on the current thread, and any Exception it throws becomes a
                // null result, so the consumer gets null rather than an error.
                val lockTokenResult: Any? = try
                {
                    (ctx as Callable<*>).call()
                }
                catch (ex: Exception)
                {
                    null
                }

                val observer = args as ReplyConsumer

                // The result is wrapped and posted to the handler in t, so the consumer receives
                // it on that handler's thread.
                val resumer = MultiTask(24, observer, lockTokenResult, false)
                (t as Handler).post(resumer)
            }
            3 ->
            {
                (t as SyncContext).execute(ctx as ManagedTask)
            }
            4 ->
            {
                (t as HeadersTask).listener.onHeaders(ctx as ChannelInfo, args as Headers)
            }
            5 ->
            {
                (t as CloseTask).listener.onClose(ctx as CallStatus, args as Headers)
            }
            6 ->
            {
                val pReg = t as ChannelCore

                val registry = pReg.stateManager
                val callback = ctx as Runnable
                val executor = pReg.executor
                val source = args as ChannelState

                // Guava's checkNotNull throws NullPointerException with the given name as message.
                Preconditions.checkNotNull(callback, "callback")
                Preconditions.checkNotNull(executor, "executor")
                Preconditions.checkNotNull(source, "source")

                val listener = callback as com.google.firebase.firestore.remote.i
                val pHandle = StateListener(listener, executor)

                // If the manager has already left the source state, the listener runs at once on
                // the executor; otherwise it is queued to be called on a later state change.
                if (registry.current !== source) {
                    executor.execute(listener)
                } else {
                    (registry.listeners as ArrayList<StateListener>).add(pHandle)
                }
            }
            7 ->
            {
                val helperImpl = t as ChannelHelper
                val pInternalSubchannel = helperImpl.channel
                // Only the helper currently installed on the channel may apply a picker, so
                // updates from a replaced helper are dropped.
                if (helperImpl === pInternalSubchannel.helper) {
                    val picker = ctx as Picker
                    pInternalSubchannel.picker = picker
                    // The delayed transport reprocesses pending work with the new picker before
                    // any state change is published.
                    pInternalSubchannel.delayedTransport.reprocess(picker)
                    val state = args as ChannelState
                    // A SHUTDOWN state is neither logged nor pushed to the state manager here,
                    // though the picker is still installed.
                    if (state != ChannelState.SHUTDOWN) {
                        helperImpl.channel.logger.log(
                            2,
                            "Entering {0} state with picker: {1}",
                            state,
                            picker
                        )
                        helperImpl.channel.stateManager.setState(state)
                    }
                }
            }
            8 ->
            {
                // Connection waits for the latch; an interrupt ends the wait early and restores
                // the thread's interrupt flag.
                try
                {
                    (ctx as CountDownLatch).await()
                }
                catch (ie: InterruptedException)
                {
                    Thread.currentThread().interrupt()
                }

                // The reader starts as a buffered closed source, so the finally block can always
                // build a FrameHandler, even when connecting fails.
                var socket = Streams.buffer(ClosedSource())
                var sslSession: SSLSession? = null
                val q = t as ClientTransport

                try
                {
                    val proxy = q.proxy

                    val sp: Socket

                    // With no proxy the socket connects straight to the target; with a proxy only
                    // an InetSocketAddress is accepted, and any other type raises an INTERNAL
                    // status.
                    if (proxy == null)
                    {
                        sp = q.socketFactory.createSocket(q.address.address, q.address.port)
                    }
                    else
                    {
                        sp = when (val ia = proxy!!.proxyAddress)
                        {
                            is InetSocketAddress -> ClientTransport.createProxySocket(
                                q,
                                proxy!!.targetAddress,
                                ia,
                                proxy!!.username,
                                proxy!!.password
                            )
                            else -> throw CallStatusException(CallStatus.INTERNAL.withDescription("Unsupported SocketAddress implementation " + q.proxy.proxyAddress.javaClass))
                        }
                    }

                    var s = sp

                    if (q.sslSocketFactory != null)
                    {
                        val url = q.authority
                        val address = Authorities.toUri(url)
                        // The TLS host is the host parsed from the authority, falling back to the
                        // raw authority string when parsing yields no host.
                        val host = if (address.host != null) address.host else url
                        val ssls = TlsUpgrader.upgrade(
                            q.sslSocketFactory,
                            s,
                            host,
                            q.overriddenPort(),
                            q.connectionSpec
                        )
                        s = ssls
                        sslSession = ssls.session
                    }
                    // Nagle's algorithm is turned off, so small frames go out without waiting to
                    // be coalesced.
                    s.tcpNoDelay = true
                    socket = Streams.buffer(Streams.source(s))
                    (args as AsyncSink).becomeConnected(Streams.sink(s), s)

                    val builder = AttributeBuilder(q.attributes)
                    builder.set(ChannelInfo.REMOTE_ADDR, s.remoteSocketAddress)
                    builder.set(ChannelInfo.LOCAL_ADDR, s.localSocketAddress)
                    builder.set(ChannelInfo.SSL_SESSION, sslSession)
                    // Plain sockets are marked NONE and TLS sockets PRIVACY_AND_INTEGRITY, based
                    // on whether a session was obtained.
                    builder.set(SecurityKeys.SECURITY_LEVEL, if (sslSession == null) SecurityLevel.NONE else SecurityLevel.PRIVACY_AND_INTEGRITY)
                    q.attributes = builder.build()
                }
                catch (e: CallStatusException)
                {
                    // A status error shuts the transport down with that status, and any other
                    // exception goes to onException. Both paths return after the finally block, so
                    // frameHandler is set either way; after a failure it reads from the closed
                    // source.
                    q.startShutdown(0, ErrorCode.INTERNAL_ERROR, e.status)
                    return
                }
                catch (e: Exception)
                {
                    q.onException(e)
                    return
                }
                finally
                {
                    q.frameHandler = FrameHandler(q, FrameReader(socket))
                }
                synchronized(q.lock)
                {
                    if (sslSession != null)
                    {
                        TlsInfo(sslSession)
                    }
                }
                return
            }
            9 ->
            {
                val pr = t as BroadcastReceiver.PendingResult

                val context = args as Context

                val intent = ctx as Intent

	            try
	            {
		            // Each flag defaults to false, so a missing extra disables the matching
		            // constraint proxy receiver.
		            val isBatteryNotLowProxyEnabled = intent.getBooleanExtra(
			            "KEY_BATTERY_NOT_LOW_PROXY_ENABLED", false)

		            val isBatteryChargingProxyEnabled = intent.getBooleanExtra(
			            "KEY_BATTERY_CHARGING_PROXY_ENABLED", false)

		            val isStorageNotLowProxyEnabled = intent.getBooleanExtra(
			            "KEY_STORAGE_NOT_LOW_PROXY_ENABLED", false)

		            val isNetworkStateProxyEnabled = intent.getBooleanExtra(
			            "KEY_NETWORK_STATE_PROXY_ENABLED", false)

		            WorkLog.instance()

		            ComponentToggler.setEnabled(context,
			            BatteryNotLowProxy::class.java,
			            isBatteryNotLowProxyEnabled)
		            ComponentToggler.setEnabled(context,
			            BatteryChargingProxy::class.java,
			            isBatteryChargingProxyEnabled)
		            ComponentToggler.setEnabled(context,
			            StorageNotLowProxy::class.java,
			            isStorageNotLowProxyEnabled)
		            ComponentToggler.setEnabled(context,
			            NetworkStateProxy::class.java,
			            isNetworkStateProxyEnabled)
	            } finally {
		            // finish() sits in finally, so the pending broadcast completes even if a
		            // toggle throws.
		            pr.finish()
	            }
                return
            }
            10 ->
            {
                val pCb = t as EjectionBalancer

                // The timestamp is taken once and used both for ejection and for the unejection
                // check below.
                pCb.detectionTime = pCb.clock.now()

                for (reporter in (pCb.trackers.map.values as Collection<AddressTracker>))
                {
                    // The inactive counter is zeroed and then swapped in as active, so new calls
                    // count from zero. The previous active counter, holding the last interval's
                    // results, becomes inactive for the algorithms to read.
                    val lastLoadReportCounters = reporter.inactiveCounter

                    (lastLoadReportCounters.successCount as AtomicLong).set(0)
                    (lastLoadReportCounters.failureCount as AtomicLong).set(0)

                    // Swap buckets.
                    val bucket = reporter.activeCounter
                    reporter.activeCounter = reporter.inactiveCounter
                    reporter.inactiveCounter = bucket
                }

                val report = ctx as DetectionConfig
                val reporter = args as ChannelInfo

                val builder = ImmutableList.builder<Any>()

                // An algorithm is added only for each ejection setting that is configured, the
                // primary before the secondary, so an empty config ejects nothing.
                if (report.primaryEjection != null)
                {
                    builder.add(EjectionAlgorithm(report, reporter, 1))
                }

                if (report.secondaryEjection != null)
                {
                    builder.add(EjectionAlgorithm(report, reporter, 0))
                }

                for (it in builder.build()) {
                    (it as Ejector).eject(pCb.trackers, pCb.detectionTime)
                }

                // Lower the multiplier of trackers that are not ejected, and uneject
                // those whose ejection time has run out.
                for (reporter in (pCb.trackers.map.values as Collection<AddressTracker>))
                {
                    if (!reporter.isEjected())
                    {
                        val multiplier = reporter.multiplier
                        // The multiplier of a non-ejected tracker drops by one per pass and stops
                        // at zero.
                        reporter.multiplier = if (multiplier == 0) 0 else multiplier - 1
                    }
                    if (reporter.isEjected())
                    {
                        // The backoff is base time × multiplier, capped at the larger of base and
                        // max. With base 30000, max 300000 and multiplier 3, the backoff is
                        // min(90000, 300000) = 90000. The tracker is unejected once detectionTime
                        // passes ejectionTime + 90000.
                        val currentLoadReportBucket =
                            maxOf(reporter.config.baseEjectionTime.toLong(), reporter.config.maxEjectionTime.toLong())
                        val realToBackoffMs = minOf(
                            reporter.config.baseEjectionTime.toLong() * reporter.multiplier,
                            currentLoadReportBucket
                        )

                        if (pCb.detectionTime > realToBackoffMs + reporter.ejectionTime)
                        {
                            reporter.uneject()
                        }
                    }
                }
                return
            }
            11 ->
            {
                val it = t as Continuation<Unit>
                try
                {
                    // A missing controller skips the update, but the continuation still resumes
                    // successfully.
                    val controller = (ctx as SessionOwner).controller
                    if (controller != null)
                    {
                        controller.applyValue(
                            args as Long,
                            true
                        )
                    }
                    it.resumeWith(Result.success(Unit))
                }
                catch (ex: Exception) {
                    // An Exception from applyValue resumes the suspended caller with that
                    // exception instead of leaving it waiting.
                    it.resumeWith(Result.failure(ex))
                }
            }
            12 ->
            {
                (ctx as BillingService).runRequest(args as RequestParams, t as RequestListener)
            }
            13 ->
            {
                (ctx as BillingService).queryPurchases(args as TitleFilter, t as PurchasesListener)
            }
            14 ->
            {
                val it = ctx as PurchaseSelector

                val vm = it.viewItemMap

                val selectedProductType = args as ProductType

                if (vm != null)
                {
                    for (view in vm)
                    {
                        // Each mapped view gets the primary tint when its product type is the
                        // selected one, and the card background tint otherwise.
                        view.key.backgroundTintList =
                            ColorStateList.valueOf((t as Context).getColor(if (view.value === selectedProductType) R.color.colorPrimary else R.color.color_card_background))
                    }
                }

                if (it.trial1Enabled)
                {
                    // Trial label 1 shows for ordinal 0 and hides for 1 and 9; label 2 is the
                    // reverse for 0 and 1 and also hides for 9. Other ordinals leave both labels
                    // as they were.
                    when (selectedProductType.ordinal) {
                        0 -> {
                            PurchaseSelector.enableTrialLabel(it, it.vb.tvTrial1)
                        }

                        1, 9 -> {
                            PurchaseSelector.disableTrialLabel(it, it.vb.tvTrial1)
                        }
                    }
                }
                else PurchaseSelector.disableTrialLabel(it, it.vb.tvTrial1)

                if (it.trial2Enabled)
                {
                    when (selectedProductType.ordinal) {
                        0, 9 -> {
                            PurchaseSelector.disableTrialLabel(it, it.vb.tvTrial2)
                        }

                        1 -> {
                            PurchaseSelector.enableTrialLabel(it, it.vb.tvTrial2)
                        }
                    }
                }
                else PurchaseSelector.disableTrialLabel(it, it.vb.tvTrial2)
            }
            else ->
            {
                val resolver = t as PlaceResolver

                // The label starts as the resolver's previous one, so every failure path below
                // posts the old label unchanged.
                var addr: Any? = resolver.lastPlace.label

                val coordinates = ctx as String

                try
                {
                    // The string must read "lat,lng"; "12.5,-3.1" yields two parts. A single value
                    // like "12.5" fails at parts[1] and is caught as IndexOutOfBoundsException
                    // below.
                    val parts = coordinates.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    val lat = java.lang.Double.parseDouble(parts[0])
                    val lng = java.lang.Double.parseDouble(parts[1])

                    val geocoder = Geocoder(args as Context, Locale.getDefault())
                    var result: List<Address>? = null

                    try
                    {
                        // Geocoder.getFromLocation blocks while it resolves. I/O or argument
                        // errors leave result null, which keeps the previous label.
                        result = geocoder.getFromLocation(lat, lng, 1)
                    }
                    catch (e2: IOException)
                    {
                        e2.printStackTrace()
                    }
                    catch (iae: IllegalArgumentException)
                    {
                        iae.printStackTrace()
                    }

                    var address: Address? = null

                    if (result != null && result!!.size > 0)
                    {
                        address = result!![0]
                    }

                    if (address != null)
                    {
                        resolver.featureName = address.featureName

                        addr = address.locality

                        // Locality and admin area are joined: "Springfield" and "Illinois" give
                        // "Springfield, Illinois". With no locality the label is just the area,
                        // and with neither it falls back to the raw coordinate string.
                        addr = if (address.adminArea != null)
                            if (addr != null) "$addr, ${address.adminArea}" else address.adminArea
                        else addr

                        if (addr == null)
                            addr = coordinates
                    }
                }
                catch (e: NumberFormatException)
                {
                    // Malformed coordinates: keep the previous label.
                }
                catch (e: IndexOutOfBoundsException)
                {
                    // Missing coordinate part: keep the previous label.
                }

                // The label is always posted to the resolver's handler, whether or not geocoding
                // changed it.
                resolver.handler.post(DispatchTask(7, this, addr, false))
            }
        }
    }
}
