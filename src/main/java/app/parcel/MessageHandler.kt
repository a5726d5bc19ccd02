/*
 * Runs one of several message-handling routines chosen by the kind fixed at construction, casting
 * the untyped target to the type that routine expects. Kinds 0, 1 and 2 react to specific what
 * codes on a preference target, a media controller and a media-player wrapper. Every other kind
 * drains a locked queue of broadcasts and delivers each one to its listed receivers. If a kind is
 * paired with the wrong target type, the cast fails with a ClassCastException when the first
 * matching message arrives.
 */
package app.parcel

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import androidx.preference.PreferenceGroup
import app.core.ScanResult
import app.ui.handlers.VideoPlayerWrapper
import app.strings.StringTable
import app.workers.MediaPlayerWrapper
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.universalvideoview.UniversalMediaController
import java.util.ArrayList

class MessageHandler : Handler {
    /**
     * Selects the branch of handleMessage and never changes after construction, so one handler
     * instance serves a single routine.
     */
    @JvmField
    val kind: Int

    @JvmField
    val target: Any

    /**
     * Binds to the Looper of the calling thread, so it must be built on a thread that has one; the
     * other constructor takes the looper explicitly.
     */
    constructor(target: Any, kind: Int) : super() {
        this.kind = kind
        this.target = target
    }

    constructor(target: Any, looper: Looper, kind: Int) : super(looper) {
        this.kind = kind
        this.target = target
    }

    override fun handleMessage(msg: Message) {
        when (kind) {
            // Only what 1 is acted on, and the adapter is replaced only when the group read from
            // the target is non-null.
            0 -> if (msg.what == 1) {
                target as A0.x_2
                val preferenceScreen: PreferenceGroup? = target.u0.g
                if (preferenceScreen != null) {
                    target.v0.adapter =
                        A0.A_2(preferenceScreen)
                    preferenceScreen.o()
                }
            }
            // region MediaController
            1 -> {
                val pos: Int
                target as UniversalMediaController
                when (msg.what) {
                    2 -> {
                        pos = target.a()
                        if (!target.v && target.i &&
                            target.a != null) {
                            // Reschedules itself to land on the next whole second of the position
                            // returned by a(): at 2350 the delay is 1000 - 350 = 650 ms. It
                            // repeats only while all three checks on the target hold.
                            sendMessageDelayed(obtainMessage(2), (1000 - pos % 1000).toLong())
                        }
                    }
                    3, 5 -> target.b(3000)
                }
            }
            // endregion
            2 -> {
                val strings = StringTable.table
                when (msg.what) {
                    1 -> {
                        target as MediaPlayerWrapper
                        val callback = target.callback
                        // With no callback nothing changes; with a callback both flags are set
                        // even when there is no player to start, and isPrepared is set only after
                        // start() returns.
                        if (callback != null) {
                            val wrapper = callback.target as VideoPlayerWrapper
                            wrapper.playbackStarted = true
                            val player = wrapper.player
                            if (player != null) {
                                player.start()
                            }
                            wrapper.isPrepared = true
                            wrapper.scope.M(Unit)
                        }
                    }

                    // Every error is logged, but it is reported to Crashlytics only when the
                    // wrapper has an error listener; the report text is a table string followed by
                    // both arguments separated by a space.
                    100 -> {
                        Log.e("j", "Error (" + msg.arg1 + "," + msg.arg2 + ")")
                        target as MediaPlayerWrapper
                        if (target.errorListener != null) {
                            val arg1: Int = msg.arg1
                            val arg2: Int = msg.arg2
                            FirebaseCrashlytics.getInstance().recordException(
                                Exception(
                                    StringTable.lookup(
                                        -879137001577005L,
                                        strings
                                    ) + arg1 + " " + arg2
                                )
                            )
                        }
                    }
                }
            }
            else -> {
                if (msg.what == 1) {
                    // Delivers every queued broadcast to the receivers that are still registered.
                    target as y0.b_2
                    while (true) {
                        var count = 0
                        var events = emptyArray<ScanResult?>()
                        // The queue is copied and cleared under the lock while receivers run
                        // outside it, so broadcasts queued during delivery are picked up by the
                        // next pass of the loop.
                        synchronized(target.b) {
                            count = target.d.size
                            if (count <=
                                0
                            ) {
                                // This return leaves handleMessage entirely, so for what 1 the
                                // super call below is never reached.
                                return
                            }
                            events = arrayOfNulls(count)
                            target.d.toArray(events)
                            target.d.clear()
                        }
                        for (i in 0 until count) {
                            val obj: ScanResult = events[i]!!
                            val entryCount: Int = (obj.receivers as ArrayList<*>).size
                            for (j in 0 until entryCount) {
                                val entry = (obj.receivers as ArrayList<*>).get(j) as y0.a_2
                                if (!entry.d) {
                                    entry.b.onReceive(target.a, obj.intent as Intent)
                                }
                            }
                        }
                    }
                }
                // Reached only for what codes other than 1.
                super.handleMessage(msg)
            }
        }
    }
}
