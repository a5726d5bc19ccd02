/*
 * Binds a film-settings user interface to one of two activities and starts a per-activity
 * coroutine; the int kind picks the path, with 0 meaning the camera activity and any other value
 * the editor activity. bindEditorUi either hands the camera's root layout to its initSliders, or,
 * for the editor, ties each slider in the editor binding to a FilmSettings value, then attaches
 * info and scroll handlers and replaces the curve controller on the preview graph. launchTask
 * follows the same kind switch to start a coroutine on the main dispatcher. Both methods cast
 * target by kind, so kind must agree with the activity's real class or a ClassCastException is
 * thrown.
 */
package app.super16.tasks

import com.pelnemex.super16.R
import com.pelnemex.super16.ui.Super16CameraActivity
import com.pelnemex.super16.ui.Super16EditorActivity
import app.ralbero.FilmSettings
import app.ralbero.FilmSettingsListener
import com.pelnemex.super16.ui.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import app.ralbero.ScrollChangeHandler
import graph.GraphView
import app.player.CurveController
import app.strings.StringTable

/**
 * Holds the activity both methods work on and the kind flag that picks its concrete type: 0
 * selects Super16CameraActivity and every other value, negatives included, selects
 * Super16EditorActivity. Nothing checks that the two agree, so the cast inside each method is
 * where a wrong pairing fails.
 */
class ActivityTaskRunner(val target: androidx.appcompat.app.AppCompatActivity, val kind: Int) : FilmSettingsListener {
    /**
     * Runs the whole binding inside a with block on the cast activity; return@with leaves only
     * that block, so a missing root view makes the method return quietly with nothing bound rather
     * than throwing.
     */
    override fun bindEditorUi() {
        when (kind) {
            0 -> with(target as Super16CameraActivity) {
                // If rootLayout is null the camera path does nothing, because return@with skips
                // the initSliders call.
                initSliders(rootLayout ?: return@with)
            }
            else -> with(target as Super16EditorActivity) {
                // A null rootView skips every step below, including the slider bindings, the group
                // and scroll listeners and the preview controller, so none of them are set up.
                val root = rootView ?: return@with
                // The table is read once and reused: every ActivityCallback below gets two strings
                // from StringTable.decode, each built from its own negative Long key and this same
                // table.
                val table = StringTable.table
                // Every slider call follows one pattern: the FilmSettings value, a label looked up
                // with getString by resource id, a float that differs per setting (1, 10, 13, 19,
                // 100, 200 or 30000 here), three converter objects, and an ActivityCallback. The
                // callback always gets 1, this activity, its class, the two decoded strings, 0,
                // and a final int. Across the 28 sliders those final ints cover 2 to 29, each used
                // exactly once, so a new slider added here would need a value no other callback
                // uses.
                binding.sliderProgress.bind(
                    FilmSettings.jitterLevel,
                    getString(2131951943),
                    10f,
                    ValueFormatter(4),
                    ValueFormatter(15),
                    ValueFormatter(25),
                    ActivityCallback(1, this, Super16EditorActivity::class.java, StringTable.decode(-147360473684525L, table), StringTable.decode(-147437783095853L, table), 0, 16)
                )
                // Slider names do not match the settings they drive, as with sliderExtra here and
                // verticalShake; keep each binding pair as written when moving code.
                binding.sliderExtra.bind(
                    FilmSettings.verticalShake,
                    getString(2131952271),
                    10f,
                    ValueFormatter2(0),
                    ValueFormatter2(9),
                    ValueFormatter2(18),
                    ActivityCallback(1, this, Super16EditorActivity::class.java, StringTable.decode(-74668152199725L, table), StringTable.decode(-74745461611053L, table), 0, 27)
                )
                // This slider mixes three converter classes, ValueFormatter2(29),
                // SliderValueConverter(10) and ValueFormatter(0), where most sliders use one class
                // for all three.
                binding.sliderForeground.bind(
                    FilmSettings.expFlickerLevel,
                    getString(2131951863),
                    100f,
                    ValueFormatter2(29),
                    SliderValueConverter(10),
                    ValueFormatter(0),
                    ActivityCallback(1, this, Super16EditorActivity::class.java, StringTable.decode(-68741097331245L, table), StringTable.decode(-68818406742573L, table), 0, 6)
                )
                // Eight sliders use bind (jitterLevel, verticalShake, expFlickerLevel,
                // temperature, tint, blur, halationRadius and stainScratchIntensity) and the other
                // twenty use bindRange with the same argument list; which method a setting goes
                // through has to be kept when its binding is edited.
                binding.sliderBass.bindRange(
                    FilmSettings.chroma,
                    getString(2131951746),
                    100f,
                    ValueFormatter(1), ValueFormatter(5), ValueFormatter(6),
                    ActivityCallback(1, this, Super16EditorActivity::class.java, StringTable.decode(-3238551099949L, table), StringTable.decode(-3315860511277L, table), 0, 7)
                )
                // The temperature slider's float is 30000, far above the 1 to 200 used by the
                // other sliders.
                binding.sliderContrast.bind(
                    FilmSettings.temperature,
                    getString(2131952252),
                    30000f,
                    ValueFormatter(7), ValueFormatter(8), ValueFormatter(9),
                    ActivityCallback(1, this, Super16EditorActivity::class.java, StringTable.decode(-112648547998253L, table), StringTable.decode(-112725857409581L, table), 0, 8)
                )
                binding.sliderSaturation.bind(
                    FilmSettings.tint,
                    getString(2131952258),
                    200f,
                    ValueFormatter(10), ValueFormatter(11), ValueFormatter(12),
                    ActivityCallback(1, this, Super16EditorActivity::class.java, StringTable.decode(-146114933168685L, table), StringTable.decode(-146192242580013L, table), 0, 9)
                )
                binding.sliderEq.bindRange(
                    FilmSettings.saturation,
                    getString(2131952199),
                    200f,
                    ValueFormatter(13), ValueFormatter(14), ValueFormatter(16),
                    ActivityCallback(1, this, Super16EditorActivity::class.java, StringTable.decode(-76089786374701L, table), StringTable.decode(-76167095786029L, table), 0, 10)
                )
                binding.sliderBackground.bind(
                    FilmSettings.blur,
                    getString(2131951703),
                    13f,
                    ValueFormatter(17), ValueFormatter(18), ValueFormatter(19),
                    ActivityCallback(1, this, Super16EditorActivity::class.java, StringTable.decode(-5317315271213L, table), StringTable.decode(-5394624682541L, table), 0, 11)
                )
                binding.sliderRoll.bind(
                    FilmSettings.halationRadius,
                    getString(2131951917),
                    19f,
                    ValueFormatter(20), ValueFormatter(21), ValueFormatter(22),
                    ActivityCallback(1, this, Super16EditorActivity::class.java, StringTable.decode(-68483399293485L, table), StringTable.decode(-68560708704813L, table), 0, 12)
                )
                // Each slider with a float of 1 (halationIntensity, halationCuttoff,
                // halationHueGreen, halationHueBlue, grainSmoothness and grainChroma) gets
                // ValueFormatter(23) as both its first and second converter; only the third one
                // differs.
                binding.sliderTilt.bindRange(
                    FilmSettings.halationIntensity,
                    getString(2131951915),
                    1f,
                    ValueFormatter(23), ValueFormatter(23), ValueFormatter(24),
                    ActivityCallback(1, this, Super16EditorActivity::class.java, StringTable.decode(-156624718141997L, table), StringTable.decode(-156702027553325L, table), 0, 13)
                )
                binding.sliderFocus.bindRange(
                    FilmSettings.halationCuttoff,
                    getString(2131951911),
                    1f,
                    ValueFormatter(23), ValueFormatter(23), ValueFormatter(26),
                    ActivityCallback(1, this, Super16EditorActivity::class.java, StringTable.decode(-161177383475757L, table), StringTable.decode(-161254692887085L, table), 0, 14)
                )
                binding.sliderPan.bindRange(
                    FilmSettings.halationHueGreen,
                    getString(2131951913),
                    1f,
                    ValueFormatter(23), ValueFormatter(23), ValueFormatter(27),
                    ActivityCallback(1, this, Super16EditorActivity::class.java, StringTable.decode(-27157223971373L, table), StringTable.decode(-27234533382701L, table), 0, 15)
                )
                binding.sliderZoom.bindRange(
                    FilmSettings.halationHueBlue,
                    getString(2131951912),
                    1f,
                    ValueFormatter(23), ValueFormatter(23), ValueFormatter(28),
                    ActivityCallback(1, this, Super16EditorActivity::class.java, StringTable.decode(-78336054270509L, table), StringTable.decode(-78413363681837L, table), 0, 17)
                )
                binding.sliderTint.bindRange(
                    FilmSettings.vignette,
                    getString(2131952275),
                    100f,
                    ValueFormatter(29), ValueFormatter2(1), ValueFormatter2(2),
                    ActivityCallback(1, this, Super16EditorActivity::class.java, StringTable.decode(-107481702341165L, table), StringTable.decode(-107559011752493L, table), 0, 18)
                )
                binding.sliderBrightness.bindRange(
                    FilmSettings.grainStrength,
                    getString(2131951907),
                    100f,
                    ValueFormatter2(3), ValueFormatter2(4), ValueFormatter2(5),
                    ActivityCallback(1, this, Super16EditorActivity::class.java, StringTable.decode(-160713527007789L, table), StringTable.decode(-160790836419117L, table), 0, 19)
                )
                binding.sliderDelay.bindRange(
                    FilmSettings.grainSize,
                    getString(2131951904),
                    100f,
                    ValueFormatter2(6), ValueFormatter2(7), ValueFormatter2(8),
                    ActivityCallback(1, this, Super16EditorActivity::class.java, StringTable.decode(-158840921266733L, table), StringTable.decode(-158918230678061L, table), 0, 20)
                )
                binding.sliderChorus.bindRange(
                    FilmSettings.grainSmoothness,
                    getString(2131951905),
                    1f,
                    ValueFormatter(23), ValueFormatter(23), ValueFormatter2(10),
                    ActivityCallback(1, this, Super16EditorActivity::class.java, StringTable.decode(-65283648657965L, table), StringTable.decode(-65360958069293L, table), 0, 21)
                )
                binding.sliderMid.bindRange(
                    FilmSettings.grainChroma,
                    getString(2131951901),
                    1f,
                    ValueFormatter(23), ValueFormatter(23), ValueFormatter2(11),
                    ActivityCallback(1, this, Super16EditorActivity::class.java, StringTable.decode(-81041883666989L, table), StringTable.decode(-81119193078317L, table), 0, 22)
                )
                binding.sliderBlur.bindRange(
                    FilmSettings.verticalScratch,
                    getString(2131952270),
                    100f,
                    ValueFormatter2(12), ValueFormatter2(13), ValueFormatter2(14),
                    ActivityCallback(1, this, Super16EditorActivity::class.java, StringTable.decode(-79006069168685L, table), StringTable.decode(-79083378580013L, table), 0, 23)
                )
                // stainScratchIntensity is the last slider bound through bind rather than
                // bindRange.
                binding.sliderVolume.bind(
                    FilmSettings.stainScratchIntensity,
                    getString(2131952235),
                    100f,
                    ValueFormatter2(15), ValueFormatter2(16), ValueFormatter2(17),
                    ActivityCallback(1, this, Super16EditorActivity::class.java, StringTable.decode(-157346272647725L, table), StringTable.decode(-157423582059053L, table), 0, 24)
                )
                binding.sliderPreamp.bindRange(
                    FilmSettings.scratchesColor,
                    getString(2131952212),
                    100f,
                    ValueFormatter2(19), ValueFormatter2(20), ValueFormatter2(21),
                    ActivityCallback(1, this, Super16EditorActivity::class.java, StringTable.decode(-162294074972717L, table), StringTable.decode(-162371384384045L, table), 0, 25)
                )
                binding.sliderLimit.bindRange(
                    FilmSettings.perfColor,
                    getString(2131952098),
                    100f,
                    ValueFormatter2(22), ValueFormatter2(23), ValueFormatter2(24),
                    ActivityCallback(1, this, Super16EditorActivity::class.java, StringTable.decode(-6485546375725L, table), StringTable.decode(-6562855787053L, table), 0, 26)
                )
                binding.sliderFlange.bindRange(
                    FilmSettings.lightLeakBlueStatic,
                    getString(2131951953),
                    100f,
                    ValueFormatter2(25), ValueFormatter2(26), ValueFormatter2(27),
                    ActivityCallback(1, this, Super16EditorActivity::class.java, StringTable.decode(-78078356232749L, table), StringTable.decode(-78155665644077L, table), 0, 28)
                )
                binding.sliderCompress.bindRange(
                    FilmSettings.lightLeakRedStatic,
                    getString(2131951955),
                    100f,
                    ValueFormatter2(28), SliderValueConverter(0), SliderValueConverter(1),
                    ActivityCallback(1, this, Super16EditorActivity::class.java, StringTable.decode(-104067203340845L, table), StringTable.decode(-104144512752173L, table), 0, 29)
                )
                binding.sliderPhaser.bindRange(
                    FilmSettings.lightLeakHoles,
                    getString(2131951954),
                    100f,
                    SliderValueConverter(2), SliderValueConverter(3), SliderValueConverter(4),
                    ActivityCallback(1, this, Super16EditorActivity::class.java, StringTable.decode(-69290853145133L, table), StringTable.decode(-69368162556461L, table), 0, 2)
                )
                binding.sliderGate.bindRange(
                    FilmSettings.pseudoExposure,
                    getString(2131952173),
                    200f,
                    SliderValueConverter(5), SliderValueConverter(6), SliderValueConverter(7),
                    ActivityCallback(1, this, Super16EditorActivity::class.java, StringTable.decode(-1851276663341L, table), StringTable.decode(-1928586074669L, table), 0, 3)
                )
                binding.sliderScratch.bindRange(
                    FilmSettings.contrast,
                    getString(2131951769),
                    200f,
                    SliderValueConverter(8), SliderValueConverter(9), SliderValueConverter(11),
                    ActivityCallback(1, this, Super16EditorActivity::class.java, StringTable.decode(-165712868940333L, table), StringTable.decode(-165790178351661L, table), 0, 4)
                )
                // Only this slider uses ValueParser objects, with arguments 27 to 29, for its
                // three converters.
                binding.sliderReverb.bindRange(
                    FilmSettings.grainDarkLevel,
                    getString(2131951902),
                    100f,
                    ValueParser(27), ValueParser(28), ValueParser(29),
                    ActivityCallback(1, this, Super16EditorActivity::class.java, StringTable.decode(-149237374392877L, table), StringTable.decode(-149314683804205L, table), 0, 5)
                )
                // The four groups get EditorActionHandler indices out of name order: groupSecond
                // 0, groupFirst 1, groupFourth 2 and groupThird 3. Changing an index changes which
                // handler a group gets.
                binding.groupSecond.setOnInfoListener(EditorActionHandler(this, 0))
                binding.groupFirst.setOnInfoListener(EditorActionHandler(this, 1))
                binding.groupFourth.setOnInfoListener(EditorActionHandler(this, 2))
                binding.groupThird.setOnInfoListener(EditorActionHandler(this, 3))
                // The scroll handler gets this activity and the fixed int 2.
                binding.scrollContent.setOnScrollChangeListener(ScrollChangeHandler(this, 2))
                // Detach the previous controller and clear its graph before binding a new one
                deferredTask?.let {
                    // The let block works on the old controller it captured, so the field is
                    // cleared first and the old graph is then emptied; on a first call
                    // deferredTask is null and the whole block is skipped.
                    deferredTask = null
                    // Points are removed before redraw(false, false), so that redraw runs on an
                    // empty graph.
                    previewHelper.points.clear()
                    previewHelper.redraw(false, false)
                }
                // The view is found under root, and the !! throws a NullPointerException if the
                // layout has no R.id.preview_helper. previewHelper is reassigned before the
                // controller is made so that the new CurveController wraps this graph and not the
                // old one.
                previewHelper = root.findViewById<GraphView>(R.id.preview_helper)!!
                deferredTask = CurveController(previewHelper)
                Unit
            }
        }
    }

    /**
     * Starts the coroutine that fits the activity kind, through the launch helper imported from
     * the ui package rather than the kotlinx builder, on GlobalScope. GlobalScope is not tied to
     * any activity lifecycle, so what stops the coroutine depends on that helper and on the
     * coroutine's own code.
     */
    fun launchTask() {
        val scope = GlobalScope
        // kind 0 pairs the camera activity with CameraFrameModeRefresher and every other value
        // pairs the editor activity with EditorFrameModeCoroutine2. Each coroutine object gets the
        // cast activity and null as its two constructor arguments.
        when (kind) {
            // Apart from the coroutine, the arguments are the same in both branches: the main
            // dispatcher.
            0 -> scope.launch(
                Dispatchers.Main,
                CameraFrameModeRefresher(target as Super16CameraActivity, null),
            )
            else -> scope.launch(
                Dispatchers.Main,
                EditorFrameModeCoroutine2(target as Super16EditorActivity, null),
            )
        }
    }

}
