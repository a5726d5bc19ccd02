/*
 * Implements several ExoPlayer, data-transport and billing callback interfaces in one class, where
 * an integer kind picks what each callback does. The secondary constructors keep none of their
 * event arguments and only set a kind, which is either fixed or passed through. getConstructor
 * loads extractor classes by reflection, and c and invoke branch on kind. acquireExoMediaDrm
 * returns a dummy DRM whenever the framework one cannot be built, and the companion object handles
 * billing results.
 */
package app.player

import S0.o_2
import S0.p_2
import S0.q_2
import android.media.UnsupportedSchemeException
import app.strings.StringTable
import com.android.billingclient.api.Purchase
import com.google.android.datatransport.TransportScheduleCallback
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.drm.DrmSessionEventListener
import com.google.android.exoplayer2.drm.DrmSessionManager
import com.google.android.exoplayer2.drm.DummyExoMediaDrm
import com.google.android.exoplayer2.drm.ExoMediaDrm
import com.google.android.exoplayer2.drm.FrameworkMediaDrm
import com.google.android.exoplayer2.drm.UnsupportedDrmException
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.extractor.Extractor
import com.google.android.exoplayer2.source.LoadEventInfo
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.util.Consumer
import com.google.android.exoplayer2.util.FlagSet
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.exoplayer2.util.Log
import billing.f_2
import java.lang.reflect.Constructor
import java.util.UUID

/**
 * kind is the only state, set once at construction. Each callback reads it to choose a branch.
 */
class MultiEventHandler(
    val kind: Int,
) : p_2,
    TransportScheduleCallback,
    ListenerSet.Event<Any?>,
    ListenerSet.IterationFinishedEvent<Any?>,
    Consumer<Any?>,
    DrmSessionManager.DrmSessionReference,
    ExoMediaDrm.Provider,
    DefaultExtractorsFactory.ExtensionLoader.ConstructorSupplier {

    /**
     * Every argument is discarded, and the instance always gets kind 13.
     */
    constructor(
        value: Int,
        time: Long,
        eventTime: AnalyticsListener.EventTime,
    ) : this(13)

    constructor(
        eventTime: AnalyticsListener.EventTime,
        kind: Int,
    ) : this(kind)

    /**
     * The event time and the long value are dropped, and kind is always 11.
     */
    constructor(
        eventTime: AnalyticsListener.EventTime,
        time: Long,
    ) : this(11)

    constructor(
        eventTime: AnalyticsListener.EventTime,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData,
        kind: Int,
    ) : this(kind)

    constructor(
        eventTime: AnalyticsListener.EventTime,
        value: Any?,
        kind: Int,
    ) : this(kind)

    /**
     * The flag and the kind argument are both dropped, and kind is always 15.
     */
    constructor(
        eventTime: AnalyticsListener.EventTime,
        flag: Boolean,
        kind: Int,
    ) : this(15)

    override fun onSchedule(error: Exception?) {
        // No-op!
    }

    /**
     * Kind 28 answers with the FLAC extractor only when the extension's library reports itself
     * available. Every other kind answers with the MIDI extractor's no-argument constructor.
     * Class.forName throws if a class is not on the classpath, and that exception reaches the
     * caller.
     */
    override fun getConstructor(): Constructor<out Extractor>? {
        when (kind) {
            28 -> {
                // Comparing with true treats a null or non-Boolean result from isAvailable as
                // unavailable, which leads to null.
                return if (true == Class.forName("com.google.android.exoplayer2.ext.flac.FlacLibrary")
                        .getMethod("isAvailable").invoke(null)
                ) {
                    Class.forName("com.google.android.exoplayer2.ext.flac.FlacExtractor")
                        .asSubclass(Extractor::class.java)
                        .getConstructor(Int::class.javaPrimitiveType)
                } else {
                    null
                }
            }

            else -> {
                return Class.forName("com.google.android.exoplayer2.decoder.midi.MidiExtractor")
                    .asSubclass(Extractor::class.java)
                    .getConstructor()
            }
        }
    }

    override fun release() {
        // No-op!
    }

    override fun c(
        listener: o_2,
        target: q_2,
        flag: Boolean,
    ) {
        // kind 2 to 5 each select a different listener method, and any other kind falls to f. The
        // flag parameter is not read.
        when (kind) {
            2 -> {
                listener.a(target)
            }

            3 -> {
                listener.e(target)
            }

            4 -> {
                listener.d(target)
            }

            5 -> {
                listener.b()
            }

            else -> {
                listener.f()
            }
        }
    }

    /**
     * The cast requires an EventDispatcher. Any other object makes it throw.
     */
    override fun accept(dispatcher: Any?) {
        (dispatcher as DrmSessionEventListener.EventDispatcher).b()
    }

    override fun invoke(listener: Any?) {
        // The cast requires an AnalyticsListener, so a null or other object throws before any
        // branch runs.
        val analyticsListener = listener as AnalyticsListener
        when (kind) {
            9 -> {
                analyticsListener.javaClass
            }

            10 -> {
                analyticsListener.javaClass
            }

            11 -> {
                analyticsListener.javaClass
            }

            12 -> {
                analyticsListener.javaClass
            }

            13 -> {
                analyticsListener.javaClass
            }

            14 -> {
                analyticsListener.javaClass
            }

            15 -> {
                analyticsListener.javaClass
            }

            16 -> {
                analyticsListener.javaClass
            }

            17 -> {
                analyticsListener.javaClass
            }

            18 -> {
                analyticsListener.javaClass
            }

            20 -> {
                analyticsListener.javaClass
            }

            21 -> {
                analyticsListener.javaClass
            }

            22 -> {
                analyticsListener.javaClass
            }

            23 -> {
                analyticsListener.javaClass
            }

            else -> {
                analyticsListener.javaClass
            }
        }
    }

    override fun invoke(
        listener: Any?,
        eventFlags: FlagSet,
    ) {
        val analyticsListener = listener as AnalyticsListener
    }

    /**
     * The inner catches wrap any Exception from the FrameworkMediaDrm constructor in
     * UnsupportedDrmException, and the outer catch turns that into a DummyExoMediaDrm. Callers
     * therefore get a non-null ExoMediaDrm unless an Error is thrown.
     */
    override fun acquireExoMediaDrm(uuid: UUID): ExoMediaDrm {
        try {
            try {
                return FrameworkMediaDrm(uuid)
            } catch (e: UnsupportedSchemeException) {
                throw UnsupportedDrmException(e)
            } catch (e: Exception) {
                throw UnsupportedDrmException(e)
            }
        } catch (e: UnsupportedDrmException) {
            Log.c("FrameworkMediaDrm", "Failed to instantiate a FrameworkMediaDrm for uuid: $uuid.")
            return DummyExoMediaDrm()
        }
    }

    companion object {
        @JvmStatic
        fun validateResult(
            billingResult: f_2,
        ) {
            // Nothing to do beyond the non-null parameter check.
        }

        @JvmStatic
        fun handlePurchasesUpdated(
            billingResult: f_2,
            purchases: List<Purchase>?,
        ) {
            val table = StringTable.parts
            // Codes other than 0 and 1 are logged together with the code itself, followed by a
            // space.
            when (billingResult.a) {
                0 -> {
                    // Only the first purchase is checked. A null or empty list gives null from
                    // getOrNull, so nothing is verified.
                    val purchase = purchases?.getOrNull(0)
                    if (purchase != null) {
                        PurchaseManager.verifyPurchase(purchase)
                    }
                }

                1 -> {
                    AnalyticsLogger.logEvent(
                        StringTable.decode(-805207729510957L, table),
                    )
                }

                else -> {
                    AnalyticsLogger.logEvent(
                        StringTable.decode(-805353758399021L, table) +
                            billingResult.a + " ",
                    )
                }
            }
        }
    }
}
