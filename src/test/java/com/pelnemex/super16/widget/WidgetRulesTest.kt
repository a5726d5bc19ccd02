package com.pelnemex.super16.widget

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import app.player.IntObservable
import com.pelnemex.super16.CustomSlidr
import com.pelnemex.super16.widget.knob.Knob
import controls.KnobListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WidgetRulesTest {
    private val context = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun drag(view: View, fromX: Float, fromY: Float, toX: Float, toY: Float) {
        val t = SystemClock.uptimeMillis()
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0))
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, toX, toY, 0))
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, toX, toY, 0))
    }

    @Test
    fun sliderWritesItsSettingAndStaysWithinItsRange() {
        val slider = CustomSlidr(context, null)
        slider.layout(0, 0, 200, 40)
        val temperature = IntObservable(6600)
        slider.bind(temperature, "Temperature", 30000f, { (it as Int).toFloat() }, { (it as Float).toInt() }, { "${(it as Float).toInt()}K" }, null)
        assertEquals(6600f, slider.currentValue)
        assertEquals("6600K", slider.text)

        drag(slider, 100f, 20f, 150f, 20f)
        // A quarter of the width moves a quarter of the range.
        assertEquals(14100, temperature.current.get())
        assertEquals("14100K", slider.text)

        drag(slider, 0f, 20f, 1000f, 20f)
        assertEquals(30000f, slider.currentValue)
        drag(slider, 1000f, 20f, -1000f, 20f)
        assertEquals(0f, slider.currentValue)
        assertEquals(0, temperature.current.get())

        temperature.setValue(1500)
        assertEquals(1500f, slider.currentValue)
    }

    @Test
    fun knobClampsToItsRangeAndTellsUserChangesApart() {
        val knob = Knob(context, null)
        val seen = ArrayList<Pair<Int, Boolean>>()
        knob.setOnKnobChangeListener(object : KnobListener {
            override fun onValueChanged(knob: Knob, progress: Int, isFromUser: Boolean) {
                seen.add(progress to isFromUser)
            }
        })
        drag(knob, 10f, 1000f, 10f, 0f)
        assertEquals(100, knob.progress)
        assertEquals(100 to true, seen.last())
        knob.progress = 40
        assertEquals(40 to false, seen.last())
    }

    @Test
    fun rotateLayoutSwapsItsChildsSidesAtNinetyDegrees() {
        val layout = RotateLayout(context, null)
        val child = TextView(context)
        layout.addView(child, android.view.ViewGroup.LayoutParams(300, 100))
        layout.angle = 90
        val exactly = View.MeasureSpec.EXACTLY
        layout.measure(View.MeasureSpec.makeMeasureSpec(100, exactly), View.MeasureSpec.makeMeasureSpec(300, exactly))
        layout.layout(0, 0, 100, 300)
        assertEquals(300, child.width)
        assertEquals(100, child.height)
        assertEquals(90f, child.rotation)
    }
}
