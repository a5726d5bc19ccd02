/*
 * Robolectric tests pin down how the app's custom widgets behave: a slider bound to an integer
 * setting, a knob, a rotating layout, a snapping scroll wheel, a fixed-aspect surface view and two
 * screen bindings. Every test builds its widget on the one activity opened through the screens
 * rule. It drives the widget with synthetic touch events or exact measure specs, then checks the
 * values the widget reports or writes back. Most touch input goes through drag, which calls
 * onTouchEvent directly. Only the wheel test goes through dispatchTouchEvent with spaced
 * timestamps.
 */
package com.pelnemex.super16.widget

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.recyclerview.widget.RecyclerView
import android.os.Looper
import app.OpenScreens
import app.ui.binding.PlayerLayoutBinding
import app.ui.binding.PlayerOverlayBinding
import app.widget.internal.ValueListener
import java.lang.reflect.Modifier
import java.time.Duration
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.robolectric.Shadows.shadowOf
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
    @get:Rule val screens = OpenScreens()

    /**
     * The activity is opened through the rule when the test class is built, and each test of that
     * instance uses it as its context and content host.
     */
    private val context = screens.open(Robolectric.buildActivity(Activity::class.java)).setup().get()

    /**
     * All three events carry the same time t, so the gesture has no duration and only the start
     * and end positions count. The move jumps straight from the start point to the end point.
     */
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
        // The setting is bound with a top of 30000, converters between its Int and the slider's
        // Float, and a label formatter that appends K. The slider starts from the setting's
        // current 6600.
        slider.bind(temperature, "Temperature", 30000f, { (it as Int).toFloat() }, { (it as Float).toInt() }, { "${(it as Float).toInt()}K" }, null)
        assertEquals(6600f, slider.currentValue)
        assertEquals("6600K", slider.text)

        // A 50 px drag on a 200 px wide slider is a quarter of the width. A quarter of 30000 is
        // 7500, so 6600 + 7500 gives the 14100 checked below.
        drag(slider, 100f, 20f, 150f, 20f)
        // A quarter of the width moves a quarter of the range.
        assertEquals(14100, temperature.current.get())
        assertEquals("14100K", slider.text)

        // Drags far past either edge clamp at 30000 and 0. The clamped 0 reaches the bound setting
        // as well as the slider.
        drag(slider, 0f, 20f, 1000f, 20f)
        assertEquals(30000f, slider.currentValue)
        drag(slider, 1000f, 20f, -1000f, 20f)
        assertEquals(0f, slider.currentValue)
        assertEquals(0, temperature.current.get())

        // Writing the observable directly moves the slider, so the binding also works from setting
        // to slider.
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
        // Dragging up from y 1000 to 0 is far past the knob's range, so progress clamps at 100.
        // That change is reported with isFromUser true, while the direct assignment below reports
        // false.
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
        // The angle is set before measuring, so the 100 by 300 layout gives its 300 by 100 child
        // swapped sides and a 90 degree rotation.
        layout.angle = 90
        val exactly = View.MeasureSpec.EXACTLY
        layout.measure(View.MeasureSpec.makeMeasureSpec(100, exactly), View.MeasureSpec.makeMeasureSpec(300, exactly))
        layout.layout(0, 0, 100, 300)
        assertEquals(300, child.width)
        assertEquals(100, child.height)
        assertEquals(90f, child.rotation)
    }

    @Test
    fun scrollWheelReportsTheItemItSettlesOn() {
        val wheel = NewDiscreteScrollView(context, null)
        // Ten cells, each 100 px wide and 30 dp tall, give the wheel something to scroll through
        // in its 300 px high frame.
        wheel.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = 10
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(TextView(parent.context).apply {
                    layoutParams = RecyclerView.LayoutParams(100, android.support.v4.media.session.b_2.dpToPxInt(parent.context, 30))
                }) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                (holder.itemView as TextView).text = "$position"
            }
        }
        val settled = ArrayList<Int>()
        wheel.setOnCurrentPositionChangedListener(object : ValueListener {
            override fun onValue(value: Int) { settled.add(value) }
        })
        context.setContentView(FrameLayout(context).apply { addView(wheel, FrameLayout.LayoutParams(100, 300)) })
        shadowOf(Looper.getMainLooper()).idle()

        // A slow drag of a little over two items up; on release the wheel snaps and settles.
        val item = android.support.v4.media.session.b_2.dpToPxInt(context, 30).toFloat()
        val t = SystemClock.uptimeMillis()
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50f, 250f, 0))
        for (step in 1..10) {
            // Each of the ten moves, 100 ms apart, adds 0.22 of a cell, so the finger ends 2.2
            // cells above 250. The drag is slow enough that the release snaps to the nearest cell,
            // 2, and the listener must be called only once.
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 100L, MotionEvent.ACTION_MOVE, 50f, 250f - step * (2.2f * item) / 10, 0))
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100L, MotionEvent.ACTION_UP, 50f, 250f - 2.2f * item, 0))
        // Two seconds of looper time let the snap animation finish before the idle state and the
        // settled position are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(RecyclerView.SCROLL_STATE_IDLE, wheel.scrollState)
        assertEquals(listOf(2), settled)
        assertEquals(2, NewDiscreteScrollView.currentItemOf(wheel))
    }

    @Test
    fun surfaceViewKeepsItsAspectRatio() {
        val view = FixedAspectSurfaceView(context, Robolectric.buildAttributeSet().build())
        view.setAspectRatio(16f / 9f)
        val exactly = View.MeasureSpec.EXACTLY
        // Wider than the ratio: the height decides; taller: the width decides.
        view.measure(View.MeasureSpec.makeMeasureSpec(1600, exactly), View.MeasureSpec.makeMeasureSpec(450, exactly))
        // With 1600 by 450, the width is 450 × 16 / 9 = 800. With 1600 by 1600, the height is 1600
        // × 9 / 16 = 900.
        assertEquals(800, view.measuredWidth)
        assertEquals(450, view.measuredHeight)
        view.measure(View.MeasureSpec.makeMeasureSpec(1600, exactly), View.MeasureSpec.makeMeasureSpec(1600, exactly))
        assertEquals(1600, view.measuredWidth)
        assertEquals(900, view.measuredHeight)
        // A ratio of zero is refused and the old one stays.
        assertThrows(IllegalArgumentException::class.java) { view.setAspectRatio(0f) }
        assertEquals(16f / 9f, view.aspectRatio, 0f)
    }

    @Test
    fun eachScreensLayoutInflatesThroughItsBindingWithEveryBoundView() {
        val inflater = LayoutInflater.from(ContextThemeWrapper(context, com.pelnemex.super16.R.style.AppTheme))
        for (binding in listOf<Any>(PlayerLayoutBinding.inflate(inflater), PlayerOverlayBinding.inflate(inflater))) {
            // The final, non-static public fields of a binding are its references to bound views.
            // Each must be non-null after inflation, and a null one fails with the binding and
            // field name as the message. The size check stops the filter from passing by matching
            // nothing.
            val bound = binding.javaClass.fields.filter { Modifier.isFinal(it.modifiers) && !Modifier.isStatic(it.modifiers) }
            assertTrue(bound.size > 40)
            for (field in bound) assertNotNull("${binding.javaClass.simpleName}.${field.name}", field.get(binding))
        }
    }
}
