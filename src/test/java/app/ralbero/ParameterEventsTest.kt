/*
 * Exercises the listeners that a FloatObservable drives. EffectToggleObserver built with 0
 * notifies the shared ParameterEvents toggle listeners when the value switches between zero and
 * non-zero, while one built with 9 calls its SliderController. SliderGroupView shows its first
 * child as an info link only while an InfoListener is set.
 */
package app.ralbero

import android.app.Activity
import android.view.View
import app.OpenScreens
import app.player.FloatObservable
import app.ui.handlers.SliderController
import app.widget.internal.InfoListener
import com.pelnemex.super16.widget.SliderGroupView
import kotlin.jvm.internal.Ref
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Robolectric

/** A film setting's fan-out: effects switching on/off, the slider panel refresh and the group's info link. */
@RunWith(RobolectricTestRunner::class)
class ParameterEventsTest {
    @get:Rule val screens = OpenScreens()

    @Test
    fun effectToggleFiresOnlyWhenCrossingTheThreshold() {
        var toggles = 0
        val listener = ParameterEvents.ToggleListener { toggles++ }
        // The toggle listener list is shared, so the listener is removed in finally even when the
        // assertion fails; later tests then do not count into it.
        ParameterEvents.toggleListeners.add(listener)
        try {
            val slider = FloatObservable(0f)
            slider.listeners.add(EffectToggleObserver(Ref.ObjectRef<Any?>(), 0))
            slider.value = 0f // first reading always tells
            slider.value = 0.5f // off -> on
            slider.value = 0.2f // still on
            slider.value = 0f // on -> off
            // Three toggles: the first reading, 0 to 0.5, and 0.2 to 0. The step from 0.5 to 0.2
            // stays on and fires nothing.
            assertEquals(3, toggles)
        } finally {
            ParameterEvents.toggleListeners.remove(listener)
        }
    }

    @Test
    fun otherKindsRefreshTheSliderPanel() {
        var refreshed = 0
        val slider = FloatObservable(0f)
        slider.listeners.add(EffectToggleObserver(SliderController { refreshed++ }, 9))
        slider.value = 0.7f
        // One value change gives exactly one refresh.
        assertEquals(1, refreshed)
    }

    @Test
    fun theInfoLinkShowsOnlyWithAListener() {
        val activity = screens.open(Robolectric.buildActivity(Activity::class.java)).setup().get()
        val group = SliderGroupView(activity, null)
        activity.setContentView(group)
        var opened = 0
        group.setOnInfoListener(object : InfoListener {
            override fun onEvent() { opened++ }
        })
        val info = group.getChildAt(0)
        assertEquals(View.VISIBLE, info.visibility)
        info.performClick()
        assertEquals(1, opened)
        // Clearing the listener hides the link again.
        group.setOnInfoListener(null)
        assertEquals(View.GONE, info.visibility)
    }
}
