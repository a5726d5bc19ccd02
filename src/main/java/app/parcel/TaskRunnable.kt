/*
 * Runs one of many small tasks chosen by the kind fixed at construction, casting the untyped
 * target to the type that task needs. Most kinds are single UI or channel callbacks, but a few
 * form chains. Kind 14 waits for a recorder to stop, then posts a kind 13 runnable wrapping
 * itself, which posts the recorder's result. Kind 15 re-posts itself every animation frame until
 * scrolling ends. Kind 12 reads invalidated table ids through readInvalidatedIds inside a
 * transaction and a read lock, then hands them to registered observers.
 */
package app.parcel

import android.content.Intent
import android.database.sqlite.SQLiteException
import android.os.SystemClock
import android.provider.MediaStore
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.capture.RecordResult
import app.core.CustomFilterDaoImpl
import app.dispatch.ResultPoster
import app.receiver.ActivityHolder
import app.receiver.FilterAdapter
import app.receiver.ImageEditHolder
import app.receiver.PresetHolder
import app.receiver.ScrollListener
import app.receiver.ToastHolder
import app.recording.Recorder
import app.result.CropResult
import app.result.ResultSink
import app.status.StopStatus
import us.koller.cameraroll.ui.EditImageActivity
import us.koller.cameraroll.ui.MainActivity
import us.koller.cameraroll.ui.widget.CropImageView
import java.util.concurrent.TimeUnit

/**
 * Each branch of run() casts target without checking, so kind and target type must match.
 */
class TaskRunnable(
    @JvmField val target: Any,
    @JvmField val kind: Int,
) : Runnable {
    /**
     * Collects the first column of every modification-log row flagged as invalidated, and use
     * closes the cursor even if reading throws. Kind 12 calls it between V() and g0(), so the
     * query runs inside that span.
     */
    fun readInvalidatedIds(): Set<Int> {
        target as J0.n_2
        val invalidatedTableIds = buildSet {
            val cursor = target.a_3.n(E6.g_2("SELECT * FROM room_table_modification_log WHERE invalidated = 1;"), null)
            cursor.use {
                while (it.moveToNext()) {
                    add(it.getInt(0))
                }
            }
        }
        if (invalidatedTableIds.isNotEmpty()) {
            // When any id was found, h must be set; otherwise the IllegalStateException thrown
            // here is caught and logged by kind 12, which then reports no ids.
            if (target.h == null) {
                throw IllegalStateException("Required value was null.".toString())
            }
            val h = target.h ?: throw IllegalArgumentException("Required value was null.")
            h.w()
        }
        return invalidatedTableIds
    }

    // region 子类化覆写
    override fun run() {
        // Kinds 0 to 28 each have their own branch, and any other value falls through to the last
        // one.
        when (kind) {
            0 -> (target as A0.f_2).i0()
            1 -> {
                val list = (target as A0.x_2).v0
                list.focusableViewAvailable(list)
            }
            2 -> (target as A0.A_2).r()
            3 -> {
                target as ImageEditHolder
                Toast.makeText(target.activity as EditImageActivity, 2131952240, Toast.LENGTH_SHORT).show()
                (target.activity as EditImageActivity).finish()
            }
            4 -> {
                target as ToastHolder
                Toast.makeText(
                    (target.holder as ActivityHolder).activity,
                    if (target.showSuccess) 2131951729 else 2131951797,
                    Toast.LENGTH_SHORT
                ).show()
                // Success and failure pick different messages, but only success clears the busy
                // state, so a failed run leaves it set.
                if (target.showSuccess) {
                    (target.holder as ActivityHolder).activity.setBusy(false)
                }
            }
            5 -> {
                target as CustomFilterDaoImpl
                val customList = (target.database as View).findViewById<RecyclerView>(2131362528)
                customList.layoutManager = LinearLayoutManager(1)
                customList.adapter = target.filterAdapter as FilterAdapter
                val root = target.database as View
                val fab = root.findViewById<View>(2131362571)
                val adContainer = root.findViewById<View>(2131362570)
                // The scroll listener gets the two views found in the same root as the list, and
                // the two visibility changes below then swap which container is shown.
                customList.h(ScrollListener(fab, adContainer, 1))
                (target.converter as View).visibility = View.GONE
                (target.changesAdapter as View).visibility = View.VISIBLE
            }
            6 -> {
                target as MainActivity
                val intent = Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA)
                // Starting an intent that no activity handles would throw
                // ActivityNotFoundException, so the intent is resolved first and a toast is shown
                // instead when nothing matches.
                if (intent.resolveActivity(target.packageManager) != null) {
                    target.startActivity(intent)
                    return
                } else {
                    Toast.makeText(target, target.getString(2131951797), Toast.LENGTH_SHORT).show()
                }
            }
            7 -> {
                target as PresetHolder
                // The listener is read after reload(), so it receives the reloaded current preset;
                // nothing is notified when no listener is set.
                target.presets.reload()
                val presets = target.presets
                val listener = presets.listener
                if (listener != null) {
                    listener.onPresetChanged(presets.current)
                }
            }
            8 -> (target as CropImageView).setBusy(false)
            9 -> {
                target as ResultPoster
                val cropView: CropImageView
                (target.target as ResultSink).deliver(
                    CropResult(3, (target.argument as CropImageView).also { cropView = it }.imageUri, null)
                )
                CropImageView.onResultDelivered(cropView)
            }
            10 -> {
                target as I0.w_2
                // State 1 cancels z first, state 2 goes straight on, and any other state leaves
                // everything unchanged.
                when (target.A) {
                    1 -> target.z.cancel()
                    2 -> {}
                    else -> return
                }
                // A is set to 3, then z restarts from its current animated value toward 0 with a
                // 500 ms duration.
                target.A = 3
                target.z.setFloatValues(target.z.animatedValue as Float, 0f)
                target.z.duration = 500
                target.z.start()
            }
            11 -> (target as StaggeredGridLayoutManager).R0()
            12 -> {
                // Collects the invalidated tables and notifies every registered observer.
                target as J0.n_2
                // The read lock is released in finally, including on the early returns below.
                val lock = target.a_3.i.readLock()
                lock.lock()
                var invalidatedTableIds: Set<Int> = emptySet()
                try {
                    // compareAndSet lets only one run clear the pending flag, so concurrent runs
                    // do not both query. A false b() or an already cleared flag ends the task
                    // without notifying anyone.
                    if (target.b() &&
                        target.f.compareAndSet(true, false)) {
                        if (!target.a_3.h().Y().x0()) {
                            val db = target.a_3.h().Y()
                            db.V()
                            // U() runs only when the read returns normally, while g0() always
                            // runs.
                            try {
                                invalidatedTableIds = readInvalidatedIds()
                                db.U()
                            } finally {
                                db.g0()
                            }
                        } else {
                            return
                        }
                    }
                    else {
                        return
                    }
                } catch (ex: IllegalStateException) {
                    Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", ex)
                    invalidatedTableIds = emptySet()
                } catch (ex: SQLiteException) {
                    Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", ex)
                    invalidatedTableIds = emptySet()
                } finally {
                    lock.unlock()
                }
                // Observers are notified after the read lock is released, while the lock of the
                // observer map is held; each entry's value receives the same id set.
                if (invalidatedTableIds.isNotEmpty()) {
                    synchronized(target.j) {
                        for (entry in target.j) {
                            ((entry as Map.Entry<*, *>).value as J0.m_2).a(invalidatedTableIds)
                        }
                    }
                }
            }
            13 -> {
                target as TaskRunnable
                (target.target as Recorder).result.toString()
                val recorder = target.target as Recorder
                val result = recorder.result
                // The result is passed on by posting a kind 17 ResultPoster to the recorder's
                // handler.
                recorder.handler.post(ResultPoster(17, recorder, result))
            }
            14 -> {
                target as Recorder
                val stopWaitStart = System.currentTimeMillis()
                // The first wait lasts 1000 ms and every later wait 3000 ms. For example, if there
                // is no countdown after 1 s with 120 frames recorded, and the count is still 120
                // after 3 more seconds, the recorder is stopped as stuck after about 4000 ms.
                var timeout = 1000L
                // 等待编码线程停止状态
                var lastFrameCount = -1
                while (true) {
                    var timedOut = false
                    try {
                        timedOut = !target.startLatch.await(timeout, TimeUnit.MILLISECONDS)
                    } catch (e: InterruptedException) {
                        // an interrupted wait ends the loop like a finished one
                    }
                    if (!timedOut) {
                        break
                    }
                    if (target.encoderGroup.thread.isAlive) {
                        val currentFrameCount = target.encoderGroup.encoder.frameCount
                        // The first timeout only records the frame count; each later timeout
                        // compares against the count recorded at the previous timeout.
                        if (lastFrameCount < 0) {
                            lastFrameCount = currentFrameCount
                        } else if (lastFrameCount == currentFrameCount) {
                            val waitMs = System.currentTimeMillis() - stopWaitStart
                            val state = target.encoderGroup.thread?.state
                            target.stop(
                                true, StopStatus(
                                    "等待录制线程stop${waitMs}ms," + "已录制:${lastFrameCount}帧，未变化,state:${state}" + ",视为卡死"
                                )
                            )
                            break
                        }
                        lastFrameCount = currentFrameCount
                        timeout = 3000L
                        continue
                    }
                    // The encoder thread has ended while the latch is still open; a stop is forced
                    // only if no error was flagged and the encoder group has not finished.
                    if (!target.errored && !target.encoderGroup.finished) {
                        val waitMs = System.currentTimeMillis() - stopWaitStart
                        target.stop(
                            true, StopStatus(
                                "等待录制线程stop${waitMs}ms,超时"
                            )
                        )
                    }
                    break
                }
                System.currentTimeMillis()
                val result = target.result
                // Whether the wait ended by countdown, interrupt or forced stop, the result is
                // finished and kind 13 is posted.
                RecordResult.finish(result.session, result)
                // this wraps the current runnable, whose target is the recorder that kind 13 reads
                // back.
                target.handler.post(
                    TaskRunnable(
                        this,
                        13
                    )
                )
            }
            15 -> {
                target as W.d_2
                // Does nothing once H is cleared, which also ends the self-posting below.
                if (target.H) {
                    val s = target.a
                    // On the first frame after F is set, the timing fields are reset so elapsed
                    // time starts from now.
                    if (target.F) {
                        target.F = false
                        val start = AnimationUtils.currentAnimationTimeMillis()
                        s.e = start
                        s.g = -1L
                        s.f = start
                        s.h = 0.5f
                    }
                    // Scrolling ends when g is positive and the current time has passed g plus i,
                    // or when e() returns false.
                    if (s.g > 0L && AnimationUtils.currentAnimationTimeMillis() > s.g + s.i
                        || !target.e()
                        ) {
                        target.H = false
                    } else {
                        val view = target.c
                        // A single ACTION_CANCEL event is sent to the view the first time through,
                        // which ends any touch gesture it is tracking before the list scrolls.
                        if (target.G) {
                            target.G = false
                            val now = SystemClock.uptimeMillis()
                            val e = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0f, 0f, 0)
                            view.onTouchEvent(e)
                            e.recycle()
                        }

                        // s.f is zero only if timing was never started, and the first-frame branch
                        // above sets it.
                        if (s.f == 0L) {
                            throw RuntimeException("Cannot compute scroll delta before calling start()")
                        }

                        val now = AnimationUtils.currentAnimationTimeMillis()
                        val value = s.a(now)
                        val elapsed = now - s.f
                        s.f = now
                        // The factor 4v - 4v² is 0 when v is 0 or 1 and peaks at 1 when v is 0.5.
                        // With v 0.5, 16 ms elapsed and d 10, the list scrolls by 16 × 1 × 10 =
                        // 160.
                        val delta = (elapsed * (value * 4.0f + -4.0f * value * value) * s.d).toInt()
                        target.J.scrollListBy(delta)
                        // Runs again on the next animation frame, and keeps repeating until H is
                        // cleared.
                        view.postOnAnimation(this)
                    }
                }
            }
            16 -> {
                target as W0.j_2
                target.setScrollState(0)
                target.q()
            }
            17 -> {
                // Runs the wrapped task inside a trace span; any failure goes to the error handler.
                target as W3.a_2
                try {
                    e4.b_2.c()
                    e4.b_2.a.use {
                        target.a.a()
                    }
                } catch (e: Throwable) {
                    (target as X3.l_2).e(e)
                }
            }
            18 -> (target as W3.N_2).d.m()
            19 -> (target as W3.V_2).a.onReady()
            20 -> {
                // The transport is read before both fields are cleared, so the close call below
                // still receives it.
                val internalSubchannel = (target as W3.e_2).c as W3.D0_2
                val savedTransport = internalSubchannel.s
                internalSubchannel.r = null
                internalSubchannel.s = null
                savedTransport.a(U3.u0_2.n.g("InternalSubchannel closed transport due to address change"))
            }
            21 -> ((target as M1.h_2).a as W3.b1_2).E()
            22 -> {
                val channel = (target as W3.T0_2).e
                // v.q() follows m.d() only when w is set.
                channel.m.d()
                if (channel.w) {
                    channel.v.q()
                }
            }
            23 -> {
                target as W3.X0_2
                // Nothing happens when the set is already null. When this removal empties it, S0
                // is called with C and false, the set becomes null, and F.O(g0) runs only if G is
                // set.
                val handles = target.o.d.B
                if (handles != null) {
                    handles.remove(target)
                    val owner = target.o
                    if (owner.d.B.isEmpty()) {
                        val channel = owner.d
                        channel.Z.S0(channel.C, false)
                        owner.d.B = null
                        if (owner.d.G.get()) {
                            owner.d.F.O(W3.b1_2.g0)
                        }
                    }
                }
            }
            24 -> {
                val subchannel = (target as W3.a1_2).f
                val status = W3.b1_2.h0
                // The work is not done here; it is handed to the executor in l, with status h0.
                subchannel.l.execute(W3.v0_2(subchannel, status, 0))
            }
            25 -> {
                target as W3.z1_2
                // k is cleared before the check, so e() runs with it already null.
                target.k = null
                if (target.h.b()) {
                    target.e()
                }
            }
            26 -> ((target as W3.x1_2).c as U3.z_2).r()
            27 -> {
                target as W3.Q0_2
                // onReady is forwarded only while z is false.
                if (!target.z) {
                    target.u.onReady()
                }
            }
            28 -> {
                target as W3.Z1_2
                (target.c.b as W3.Q0_2).s(target.b)
            }
            else -> (target as W3.h2_2).q()
        }
    }
    // endregion
}
