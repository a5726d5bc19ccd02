/*
 * Tests the film-effect state kept in FilmSettings: presets applied and rebuilt, loading from and
 * resetting to b_2.processorSettings, and the curve that CurveController turns into a 256-entry
 * level table. Other tests cover ParameterEvents re-rendering an open editor, an editor slider
 * that survives a restart, and the tone curve's fullscreen toggle on the editor and camera
 * screens. FilmSettings, CurveController's arrays and the preferences are shared across tests, so
 * each test sets or clears what it reads. Screens are destroyed at the end so their pause and save
 * steps run.
 */
package app.player

import android.support.v4.media.session.b_2
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import app.strings.StringTable
import app.ui.util.ThemeColors
import app.video.frames.CaptureMode
import com.pelnemex.super16.ui.Super16EditorActivity
import java.io.File
import org.robolectric.Robolectric
import android.view.View
import android.view.ViewGroup
import android.app.Activity
import android.os.Looper
import app.HostCamera
import com.pelnemex.super16.R
import com.pelnemex.super16.ui.Super16CameraActivity
import java.time.Duration
import org.junit.Assert.assertSame
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import app.ralbero.FilmSettings
import app.ralbero.ParameterEvents
import app.ralbero.PresetCatalog
import app.ralbero.toPreset
import com.pelnemex.super16.FrameMode
import graph.GraphView
import com.pelnemex.super16.widget.FullscreenGraphView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FilmSettingsCurveTest {
    @Test
    fun builtInPresetSetsEveryFieldAndBuildsBack() {
        val preset = PresetCatalog.presets[1].toPreset()
        // Applying the preset fills every field; a jitter of 3 and a grain of 0.09 are sample
        // checks.
        FilmSettings.applyPreset(preset)
        assertEquals(3, FilmSettings.jitterLevel.intValue)
        assertEquals(0.09f, FilmSettings.grainStrength.value, 0f)
        // Building back from the current fields should reproduce the preset's values.
        val built = FilmSettings.buildPreset(null, null, FrameMode.FILM_SUPER16_BOLEX)
        assertEquals(preset.grainSize, built.grainSize, 0f)
        assertEquals(preset.stainScratchIntensity, built.stainScratchIntensity)
    }

    @Test
    fun loadReadsSavedValuesAndDefaults() {
        // Preferences are cleared first, so blur falls back to its default of 2 and the curve
        // comes only from the two saved strings.
        b_2.processorSettings.edit().clear().putInt("jitterLevel", 7).putFloat("KEY_CONTRAST", 1.4f)
            .putString("CharacteristicCurveX", "[0.0,60.0,100.0,150.0,200.0,255.0]").putString("CharacteristicCurveY", "[10.0,50.0,100.0,150.0,200.0,255.0]").commit()
        FilmSettings.loadFromPreferences()
        assertEquals(7, FilmSettings.jitterLevel.intValue)
        assertEquals(1.4f, FilmSettings.contrast.value, 0f)
        assertEquals(2, FilmSettings.blur.intValue)
        // Index 1 of the saved X string is 60.
        assertEquals(60.0, CurveController.xValues[1], 0.0)
    }

    @Test
    fun resetClearsTheProFields() {
        FilmSettings.halationIntensity.value = 0.5f
        FilmSettings.lightLeakHoles.value = 0.5f
        // The reset is expected to zero the pro fields, such as effectIntensity and z, that are
        // checked below.
        FilmSettings.resetDefaults()
        assertEquals(0f, FilmSettings.effectIntensity.value, 0f)
        assertEquals(0f, FilmSettings.z.value, 0f)
    }

    @Test
    fun curveFillsTheTableAndADragRefitsIt() {
        CurveController.xValues = doubleArrayOf(0.0, 50.0, 100.0, 150.0, 200.0, 255.0)
        // The first Y value is 30, so the table should start at 30 and end at 255.
        CurveController.defaultYs = doubleArrayOf(30.0, 50.0, 100.0, 150.0, 200.0, 255.0)
        val graph = GraphView(RuntimeEnvironment.getApplication())
        // The graph is laid out at 255×255 before the drag, so the drag's pixel positions fall
        // inside it.
        graph.measure(View.MeasureSpec.makeMeasureSpec(255, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(255, View.MeasureSpec.EXACTLY))
        graph.layout(0, 0, 255, 255)
        // Building the controller fills FilmSettings.levelTable from the current arrays.
        val controller = CurveController(graph)
        assertEquals(30, FilmSettings.levelTable[0].intValue)
        assertEquals(255, FilmSettings.levelTable[255].intValue)
        graph.draw(android.graphics.Canvas(android.graphics.Bitmap.createBitmap(255, 255, android.graphics.Bitmap.Config.ARGB_8888)))
        val before = FilmSettings.levelTable[100].intValue
        val listener = CurveGestureListener(controller)
        // (100, 155) lies on the third point (100, 100) when y counts up from the bottom of the
        // 255-px view.
        val down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100f, 155f, 0)
        listener.onDown(down)
        listener.onScroll(down, down, 0f, 80f)
        assertNotEquals(before, FilmSettings.levelTable[100].intValue)
        // The drag moves that point from 100 to 120, and the table entry at 100 changes with it.
        assertEquals(120.0, CurveController.defaultYs[2], 0.0)
    }
    /** A slider writes its field; the open editor re-renders and the change time is stamped. */
    @Test
    fun sliderChangeReRendersTheEditor() {
        val renders = ArrayList<Int>()
        // The listener chain ends in requestRender, which records each mode it is asked for.
        val editor = object : ParameterEvents.EditorListener {
            override val activity = object : ParameterEvents.RenderHost {
                override val renderer = object : ParameterEvents.Renderer {
                    override fun requestRender(mode: Int) { renders.add(mode) }
                }
            }
        }
        ParameterEvents.editorListeners.add(editor)
        try {
            FilmSettings.grainStrength.value = 0.3f
            // One change causes exactly one render, with mode 0.
            assertEquals(listOf(0), renders)
            ParameterEvents.lastChangeTime = 0L
            FilmSettings.temperature.intValue = 5000
            assertEquals(2, renders.size)
            // The stamp was reset to 0 just before, so any non-zero value shows the change time
            // was set.
            assertTrue(ParameterEvents.lastChangeTime != 0L)
        } finally {
            // The listener list is shared state, so the listener is removed even when an assertion
            // fails.
            ParameterEvents.editorListeners.remove(editor)
        }
    }

    /** A fresh install has no saved curve: the load falls back to the default curve. */
    @Test
    fun firstLoadWithoutASavedCurveUsesTheDefault() {
        b_2.processorSettings.edit().clear().commit()
        FilmSettings.loadFromPreferences()
        // With no saved curve, the first default Y value is 20, and jitter keeps its default of 3.
        assertEquals(20.0, CurveController.defaultYs[0], 0.0)
        assertEquals(3, FilmSettings.jitterLevel.intValue)
    }

    /** An editor slider writes its field and label; pausing saves it and a new screen reads it back. */
    @Test
    fun aSliderSettingIsSavedAndSurvivesARestartOfTheScreen() {
        val context = RuntimeEnvironment.getApplication()
        b_2.processorSettings.edit().clear().commit()
        val file = File(context.cacheDir, "restart.png")
        // A small PNG in the cache is enough for the editor to load a picture.
        file.outputStream().use { Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The intent the camera builds for a picked picture.
        fun editor() = Robolectric.buildActivity(Super16EditorActivity::class.java,
            Intent(context, Super16EditorActivity::class.java)
                .putExtra(StringTable.decode(-127925746670125L, StringTable.table), Uri.fromFile(file))
                .putExtra(StringTable.decode(-128011646016045L, StringTable.table), CaptureMode.IMAGE))
        val first = editor().setup()
        // sliderProgress drives the jitter level over 0..10.
        val slider = first.get().getBinding().sliderProgress
        assertEquals(3, FilmSettings.jitterLevel.intValue)
        // The slider needs a size before touch positions can map onto its 0..10 range.
        slider.layout(0, 0, 200, 40)
        val t = SystemClock.uptimeMillis()
        slider.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 20f, 0))
        // Moving from x 10 to x 150 of a 200-px slider is expected to reach the top value of 10.
        slider.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 150f, 20f, 0))
        assertEquals(10, FilmSettings.jitterLevel.intValue)
        assertEquals("10", slider.text)
        first.pause().stop().destroy()
        // Destroying the screen runs its pause, and that saves the jitter to preferences.
        assertEquals(10, b_2.processorSettings.getInt("jitterLevel", -1))

        // Resetting to 3 in memory means the 10 read by the second screen can only come from
        // preferences.
        FilmSettings.jitterLevel.intValue = 3
        val second = editor().setup()
        assertEquals(10, FilmSettings.jitterLevel.intValue)
        assertEquals(10f, second.get().getBinding().sliderProgress.currentValue)
        second.pause().stop().destroy()
    }

    /** The table's ends are the curve's end points, and where the spline overshoots it is held to 0..255. */
    @Test
    fun splineTableKeepsItsEndsAndClampsTheOvershoot() {
        CurveController.xValues = doubleArrayOf(0.0, 50.0, 100.0, 150.0, 200.0, 255.0)
        // The sharp step from 0 to 255 makes the natural spline overshoot on both sides.
        CurveController.defaultYs = doubleArrayOf(0.0, 0.0, 255.0, 255.0, 255.0, 255.0)
        val spline = ThemeColors.createNaturalSpline(CurveController.xValues, CurveController.defaultYs)
        assertTrue((0..255).any { spline.value(it.toDouble()) < 0.0 } && (0..255).any { spline.value(it.toDouble()) > 255.0 })
        // Building the controller fills the table from the arrays above, clamping each entry to
        // 0..255.
        CurveController(GraphView(RuntimeEnvironment.getApplication()))
        assertEquals(0, FilmSettings.levelTable[0].intValue)
        assertEquals(255, FilmSettings.levelTable[255].intValue)
        assertTrue(FilmSettings.levelTable.all { it.intValue in 0..255 })
    }

    /**
     * The tone curve on both screens: a tap on it away from its points shows it fullscreen over the picture
     * (in the preview's screen_container, with a size); a second tap puts it back in its place in the panel.
     */
    @Test
    @Config(qualifiers = "w393dp-h851dp-port-xhdpi")
    fun tapOnTheCurveShowsTheFullscreenGraphOnBothScreens() {
        val context = RuntimeEnvironment.getApplication()
        val file = File(context.cacheDir, "curve.png")
        file.outputStream().use { Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val editor = Robolectric.buildActivity(Super16EditorActivity::class.java,
            Intent(context, Super16EditorActivity::class.java)
                .putExtra(StringTable.decode(-127925746670125L, StringTable.table), Uri.fromFile(file))
                .putExtra(StringTable.decode(-128011646016045L, StringTable.table), CaptureMode.IMAGE)).setup()
        // On the editor, the curve view has the id preview_helper.
        tapTwice(editor.get(), R.id.preview_helper)
        editor.pause().stop().destroy()
        HostCamera.serve(context)
        val camera = Robolectric.buildActivity(Super16CameraActivity::class.java).setup()
        tapTwice(camera.get(), R.id.graphView)
        camera.pause().stop().destroy()
    }

    /**
     * Each tap is a down and an up 50 ms apart, at 10% of the width and 2 px from the top, away
     * from the curve's points. Idling for a second after each tap lets delayed work on the main
     * looper run before the asserts.
     */
    private fun tapTwice(activity: Activity, graphId: Int) {
        shadowOf(Looper.getMainLooper()).idle()
        val graph = activity.requireViewById<FullscreenGraphView>(graphId)
        // The original parent is kept, so the second tap can be checked to return the graph to the
        // same place.
        val place = graph.parent as ViewGroup
        fun tap() {
            val t = SystemClock.uptimeMillis()
            graph.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, graph.width * 0.1f, 2f, 0))
            graph.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, graph.width * 0.1f, 2f, 0))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }
        tap()
        assertTrue(graph.fullscreen)
        // While fullscreen, the graph is moved into the preview's screen_container.
        assertEquals(R.id.screen_container, (graph.parent as View).id)
        assertTrue(graph.isShown && graph.width > 0 && graph.height > 0)
        tap()
        assertTrue(!graph.fullscreen)
        assertSame(place, graph.parent)
        // The graph goes back to index 1 of its original parent.
        assertEquals(1, place.indexOfChild(graph))
    }
}
