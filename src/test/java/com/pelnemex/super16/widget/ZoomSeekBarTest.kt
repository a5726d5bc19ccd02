/*
 * Drags a ZoomSeekBar right of centre under Robolectric and checks that positive offsets reach its
 * DifferentialListener while it is held, then that release brings progress back to 100 and the
 * last offset to 0.
 */
package com.pelnemex.super16.widget

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import app.OpenScreens
import app.widget.internal.DifferentialListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ZoomSeekBarTest {
    @get:Rule val screens = OpenScreens()

    /**
     * Sends each event straight to onTouchEvent, skipping view dispatch; y 10 lies inside the
     * bar's 40 px height.
     */
    private fun touch(bar: ZoomSeekBar, action: Int, x: Float) {
        val now = SystemClock.uptimeMillis()
        bar.onTouchEvent(MotionEvent.obtain(now, now, action, x, 10f, 0))
    }

    @Test
    fun heldOffCentreItReportsTheOffsetAndSpringsBackToZero() {
        val bar = ZoomSeekBar(screens.open(Robolectric.buildActivity(android.app.Activity::class.java)).setup().get(), null)
        // The bar gets a 516 px width before any touch, so x 100 and x 400 both land within it.
        bar.layout(0, 0, 516, 40)
        val reported = ArrayList<Float>()
        bar.differentialListener = object : DifferentialListener {
            override fun onDifferential(offset: Float) {
                reported.add(offset)
            }
        }
        touch(bar, MotionEvent.ACTION_DOWN, 100f)
        touch(bar, MotionEvent.ACTION_MOVE, 100f)
        touch(bar, MotionEvent.ACTION_MOVE, 400f)
        assertTrue(bar.progress > 100)
        // Runs work queued on the paused main looper over 50 ms of fake time; offsets are checked
        // only after this.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        assertTrue(reported.isNotEmpty() && reported.last() > 0f)

        touch(bar, MotionEvent.ACTION_UP, 400f)
        // The 300 ms gives the spring-back time to finish before the rest values are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertEquals(100, bar.progress)
        assertEquals(0f, reported.last())
    }
}
