package com.pelnemex.super16.ui

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.LifecycleCoroutineScope
import app.camera.CameraController
import app.filter.createAddFilterDelegate
import app.filter.createCustomFilterDelegate
import app.filter.createNormalModeDelegate
import app.filter.createPresetDelegate
import app.ralbero.FilmSettings
import app.resolution.FirstRunPrefs
import app.super16.tasks.SliderValueConverter
import app.super16.tasks.ValueFormatter
import app.super16.tasks.ValueFormatter2
import app.super16.tasks.ValueParser
import app.ui.binding.PlayerLayoutBinding
import com.pelnemex.super16.R
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// The camera screen's own names for what other files hold under another name.

/** Run by setupProcessor once the processor is assigned. */
typealias ReadyAction = () -> Unit

// Camera binding names -> PlayerLayoutBinding fields (by role: view type, wired listener, label id).
// Names with no field of their own are views of layout/activity_camera found by id.
val PlayerLayoutBinding.root get() = rootLayout
val PlayerLayoutBinding.captureButton get() = circleAvatar
val PlayerLayoutBinding.pauseResumeButton get() = imageThumbnail
val PlayerLayoutBinding.presetsButton get() = imageStatus
val PlayerLayoutBinding.exportCancelButton get() = imageClose
val PlayerLayoutBinding.recordChip get() = chipFilter
val PlayerLayoutBinding.recordProgress get() = progressLoading
val PlayerLayoutBinding.primaryControls get() = layoutControls
val PlayerLayoutBinding.secondaryControls get() = layoutInfo
val PlayerLayoutBinding.controlsContainer get() = layoutActions
val PlayerLayoutBinding.rotateControls get() = rotateFooter
val PlayerLayoutBinding.motionPanel get() = motionMorph
val PlayerLayoutBinding.sliderMotion get() = motionContainer
val PlayerLayoutBinding.pauseCard get() = cardHeader
val PlayerLayoutBinding.infoCard get() = cardOverlay
val PlayerLayoutBinding.exportCard get() = cardFooter
val PlayerLayoutBinding.exportProgressBar get() = seekBarMain
val PlayerLayoutBinding.exportStatusText get() = textElapsed
val PlayerLayoutBinding.exportDimmer get() = viewDividerTop
val PlayerLayoutBinding.exportOverlay get() = viewDividerBottom
val PlayerLayoutBinding.previewSurfaceView get() = surfaceView
val PlayerLayoutBinding.statusMessageView get() = textLabel
val PlayerLayoutBinding.toneGroup get() = groupFirst
val PlayerLayoutBinding.effectsGroup get() = groupSecond
val PlayerLayoutBinding.colorGroup get() = groupThird
val PlayerLayoutBinding.filmGroup get() = groupFourth
val PlayerLayoutBinding.sliderScroll get() = scrollContent
val PlayerLayoutBinding.zoomBar get() = seekBarZoom
val PlayerLayoutBinding.isoKnob get() = knobTone
val PlayerLayoutBinding.shutterKnob get() = knobPitch
val PlayerLayoutBinding.focusKnob get() = knobGain
val PlayerLayoutBinding.textureView get() = videoTexture
val PlayerLayoutBinding.presetScroller get() = scrollDiscrete
val PlayerLayoutBinding.tipsView get() = ruleView
val PlayerLayoutBinding.galleryButton: ImageView get() = rootLayout.requireViewById<ImageView>(R.id.galleryButton)
val PlayerLayoutBinding.menuButton: ImageView get() = rootLayout.requireViewById<ImageView>(R.id.menuButton)
val PlayerLayoutBinding.lensButton: ImageView get() = rootLayout.requireViewById<ImageView>(R.id.lensButton)
val PlayerLayoutBinding.exposureButton: ImageView get() = rootLayout.requireViewById<ImageView>(R.id.exposureButton)
val PlayerLayoutBinding.focusButton: ImageView get() = rootLayout.requireViewById<ImageView>(R.id.focusButton)
val PlayerLayoutBinding.whiteBalanceButton: ImageView get() = rootLayout.requireViewById<ImageView>(R.id.whiteBalanceButton)
val PlayerLayoutBinding.resetButton: ImageView get() = rootLayout.requireViewById<ImageView>(R.id.resetButton)
val PlayerLayoutBinding.snapshotButton: ImageView get() = rootLayout.requireViewById<ImageView>(R.id.snapshotButton)
val PlayerLayoutBinding.gridButton: ImageView get() = rootLayout.requireViewById<ImageView>(R.id.gridButton)
val PlayerLayoutBinding.histogramButton: ImageView get() = rootLayout.requireViewById<ImageView>(R.id.histogramButton)
val PlayerLayoutBinding.scopeToggle: ImageView get() = rootLayout.requireViewById<ImageView>(R.id.scopeToggle)
val PlayerLayoutBinding.scopeModeButton: ImageView get() = rootLayout.requireViewById<ImageView>(R.id.scopeModeButton)
val PlayerLayoutBinding.fullscreenButton: ImageView get() = rootLayout.requireViewById<ImageView>(R.id.fullscreenButton)
val PlayerLayoutBinding.infoButton: ImageView get() = rootLayout.requireViewById<ImageView>(R.id.infoButton)
val PlayerLayoutBinding.debugInfoText: TextView get() = rootLayout.requireViewById<TextView>(R.id.debugInfoText)
val PlayerLayoutBinding.debugStatsText: TextView get() = rootLayout.requireViewById<TextView>(R.id.debugStatsText)
val PlayerLayoutBinding.screenTapHint: View get() = rootLayout.requireViewById<View>(R.id.screenTapHint)
val PlayerLayoutBinding.rotateHint: View get() = rootLayout.requireViewById<View>(R.id.rotateHint)
val PlayerLayoutBinding.pauseCardContent get() = LockCardViews(cardHeader)

/** The views of the lock card (inside pauseCard). */
class LockCardViews(card: View) {
    val actionButton: TextView = card.requireViewById(R.id.lockActionButton)
    val titleText: TextView = card.requireViewById(R.id.lockTitleText)
    val messageText: TextView = card.requireViewById(R.id.lockMessageText)
    val progress: ProgressBar = card.requireViewById(R.id.lockProgress)
    val badgeView: View = card.requireViewById(R.id.lockBadge)
    val hintView: TextView = card.requireViewById(R.id.lockHint)
    val dividerView: View = card.requireViewById(R.id.lockDivider)
    val footerView: View = card.requireViewById(R.id.lockFooter)
    val cardSurface: View = card.requireViewById(R.id.lockSurface)
    val closeButton: View = card.requireViewById(R.id.lockCloseButton)

    // The price panel's names for the same views (StatusTextUpdater).
    val progressBar get() = progress
    val detailText get() = messageText
    val valueText get() = actionButton
    val statusText get() = hintView
}

// Sliders, matched by label string id with the editor's binding (ActivityTaskRunner).
val PlayerLayoutBinding.sharpnessSlider get() = sliderProgress
val PlayerLayoutBinding.softnessSlider get() = sliderExtra
val PlayerLayoutBinding.contrastSlider get() = sliderForeground
val PlayerLayoutBinding.saturationSlider get() = sliderBass
val PlayerLayoutBinding.whiteBalanceSlider get() = sliderContrast
val PlayerLayoutBinding.tintSlider get() = sliderSaturation
val PlayerLayoutBinding.exposureSlider get() = sliderEq
val PlayerLayoutBinding.highlightsSlider get() = sliderBackground
val PlayerLayoutBinding.shadowsSlider get() = sliderRoll
val PlayerLayoutBinding.redGainSlider get() = sliderTilt
val PlayerLayoutBinding.greenGainSlider get() = sliderFocus
val PlayerLayoutBinding.blueGainSlider get() = sliderPan
val PlayerLayoutBinding.lumaGainSlider get() = sliderZoom
val PlayerLayoutBinding.grainSlider get() = sliderTint
val PlayerLayoutBinding.grainSizeSlider get() = sliderBrightness
val PlayerLayoutBinding.halationSlider get() = sliderDelay
val PlayerLayoutBinding.halationSpreadSlider get() = sliderChorus
val PlayerLayoutBinding.bloomSpreadSlider get() = sliderMid
val PlayerLayoutBinding.bloomSlider get() = sliderBlur
val PlayerLayoutBinding.vignetteSlider get() = sliderVolume
val PlayerLayoutBinding.fadeSlider get() = sliderPreamp
val PlayerLayoutBinding.flickerSlider get() = sliderLimit
val PlayerLayoutBinding.gateWeaveSlider get() = sliderFlange
val PlayerLayoutBinding.dustSlider get() = sliderCompress
val PlayerLayoutBinding.scratchesSlider get() = sliderPhaser
val PlayerLayoutBinding.liftSlider get() = sliderGate
val PlayerLayoutBinding.gammaSlider get() = sliderTreble
val PlayerLayoutBinding.gainSlider get() = sliderReverb

// The same sliders' FilmSettings values, by the same label ids (contrast, saturation, grainSize and
// vignette are FilmSettings' own names for other values: initSliders names those four directly).
val FilmSettings.sharpness get() = jitterLevel
val FilmSettings.softness get() = verticalShake
val FilmSettings.whiteBalance get() = temperature
val FilmSettings.exposure get() = FilmSettings.saturation
val FilmSettings.highlights get() = blur
val FilmSettings.shadows get() = halationRadius
val FilmSettings.redGain get() = halationIntensity
val FilmSettings.greenGain get() = halationCuttoff
val FilmSettings.blueGain get() = halationHueGreen
val FilmSettings.lumaGain get() = halationHueBlue
val FilmSettings.grain get() = FilmSettings.vignette
val FilmSettings.halation get() = FilmSettings.grainSize
val FilmSettings.halationSpread get() = grainSmoothness
val FilmSettings.bloomSpread get() = grainChroma
val FilmSettings.bloom get() = verticalScratch
val FilmSettings.fade get() = scratchesColor
val FilmSettings.flicker get() = perfColor
val FilmSettings.gateWeave get() = lightLeakBlueStatic
val FilmSettings.dust get() = lightLeakRedStatic
val FilmSettings.scratches get() = lightLeakHoles
val FilmSettings.lift get() = pseudoExposure
val FilmSettings.gamma get() = FilmSettings.contrast
val FilmSettings.gain get() = grainDarkLevel

// The slider formatters under the camera's kind numbers -> the editor's formatter of the same
// slider slot (same label id in ActivityTaskRunner).
fun CameraCallbacks(kind: Int): (Any?) -> Any? = when (kind) {
    0 -> ValueFormatter(28); 1 -> ValueFormatter(29); 14 -> ValueFormatter(4); 25 -> ValueFormatter(5)
    2 -> ValueFormatter2(0); 4 -> ValueFormatter2(1); 5 -> ValueFormatter2(2); 6 -> ValueFormatter2(3)
    7 -> ValueFormatter2(4); 8 -> ValueFormatter2(5); 9 -> ValueFormatter2(6); 10 -> ValueFormatter2(7)
    11 -> ValueFormatter2(8); 12 -> ValueFormatter2(9); 13 -> ValueFormatter2(10); 15 -> ValueFormatter2(11)
    16 -> ValueFormatter2(12); 17 -> ValueFormatter2(13); 18 -> ValueFormatter2(14); 19 -> ValueFormatter2(15)
    20 -> ValueFormatter2(16); 21 -> ValueFormatter2(17); 22 -> ValueFormatter2(18); 23 -> ValueFormatter2(19)
    24 -> ValueFormatter2(20); 26 -> ValueFormatter2(21); 27 -> ValueFormatter2(22); 28 -> ValueFormatter2(23)
    else -> ValueFormatter2(24)
}

fun SliderCallbacks(kind: Int): (Any?) -> Any? = when (kind) {
    0 -> ValueFormatter2(25); 1 -> ValueFormatter2(26); 2 -> ValueFormatter2(27); 3 -> ValueFormatter2(28)
    4 -> ValueFormatter2(29); 6 -> ValueFormatter(6); 17 -> ValueFormatter(7); 22 -> ValueFormatter(8)
    23 -> ValueFormatter(0); 24 -> ValueFormatter(1); 25 -> ValueFormatter(9); 26 -> ValueFormatter(10)
    5 -> SliderValueConverter(0); 7 -> SliderValueConverter(1); 8 -> SliderValueConverter(2)
    9 -> SliderValueConverter(3); 10 -> SliderValueConverter(4); 11 -> SliderValueConverter(5)
    12 -> SliderValueConverter(6); 13 -> SliderValueConverter(7); 14 -> SliderValueConverter(8)
    15 -> SliderValueConverter(9); 16 -> SliderValueConverter(10); 18 -> SliderValueConverter(11)
    19 -> ValueParser(27); 20 -> ValueParser(28); else -> ValueParser(29)
}

// A bound reference to the activity's status flash (the editor's twin is ActivityCallback k2-28,
// flashMessage); the hidden method name and signature are not read.
@Suppress("UNUSED_PARAMETER")
fun BoundMethodRef(
    arity: Int, activity: Super16CameraActivity, owner: Class<*>, name: String, signature: String, flags: Int, kind: Int,
): (Any?) -> Unit = { activity.showStatus(it.toString()) }

// The processor's surface callback bound to the activity (the editor's twin is ActivityCallback k1).
@Suppress("UNUSED_PARAMETER")
fun SurfaceMethodRef(
    arity: Int, activity: Super16CameraActivity, owner: Class<*>, name: String, signature: String, flags: Int, kind: Int,
): (Any?) -> Unit = { surface -> if (surface is android.view.Surface) activity.onInputSurface(surface) }

@Suppress("UNUSED_PARAMETER")
fun SliderMethodRef(
    arity: Int, activity: Super16CameraActivity, owner: Class<*>, name: String, signature: String, flags: Int, kind: Int,
): (Any?) -> Unit = BoundMethodRef(arity, activity, owner, name, signature, flags, kind)

// CameraController under the activity's names.
var CameraController.isClosing
    get() = closing
    set(value) { closing = value }
val CameraController.isOpened get() = opened
val CameraController.closeSignal get() = openLock
val CameraController.cameraHandler get() = handler
val CameraController.cameraManager get() = manager
var CameraController.cameraThread
    get() = thread
    set(value) { thread = value }
val CameraController.Companion.CLOSE_TIMEOUT_MS get() = app.camera.CameraController.TIMEOUT_MS
fun CameraController.close(callback: () -> Unit) = requestCapture(callback)

fun FirstRunPrefs.isFirstRun(): Boolean = isFirstRun

// The collectors and blocks written as Java suspend lambdas (Function2 of scope and continuation):
// launched like a Kotlin suspend block.
@Suppress("UNCHECKED_CAST")
fun CoroutineScope.launch(context: CoroutineContext = EmptyCoroutineContext, block: Continuation<*>): Job =
    launch(context, block = block as suspend CoroutineScope.() -> Unit)

@Suppress("UNCHECKED_CAST")
suspend fun <T> withContext(context: CoroutineContext, block: Continuation<*>): T =
    withContext(context, block as suspend CoroutineScope.() -> T)

@Suppress("DEPRECATION")
fun LifecycleCoroutineScope.launchWhenStarted(block: Continuation<*>): Job = launchWhenStarted(toBlock(block))

@Suppress("DEPRECATION")
fun LifecycleCoroutineScope.launchWhenCreated(block: Continuation<*>): Job = launchWhenCreated(toBlock(block))

@Suppress("UNCHECKED_CAST")
private fun toBlock(block: Continuation<*>) = block as suspend CoroutineScope.() -> Unit

// Other files' members under the names the activity calls them by.
fun app.player.CurveController.refresh() = refreshCurve()
fun app.presets.FilterViewModel.selectPreset(preset: com.pelnemex.super16.presets.Preset) = applyPreset(preset)
fun FilmSettings.refresh() = loadFromPreferences()
fun app.resolution.PrefsEditor.enqueue(block: (app.resolution.PrefsEditor) -> Any?) = edit(block)
fun app.filter.FilterPreviews.presetDelegate(context: android.content.Context, onClick: (Any?) -> Any?) =
    createPresetDelegate(context, app.functions.UnaryFunction<Any?, Any?> { onClick(it) })
fun app.filter.FilterPreviews.headerDelegate(context: android.content.Context, onClick: (Any?) -> Any?) =
    createNormalModeDelegate(context, app.functions.UnaryFunction<Any?, Any?> { onClick(it) })
fun app.filter.FilterPreviews.editableDelegate(context: android.content.Context, onClick: (Any?) -> Any?, onLongClick: (Any?) -> Any?) =
    createCustomFilterDelegate(
        context, app.functions.UnaryFunction<Any?, Any?> { onClick(it) }, app.functions.UnaryFunction<Any?, Any?> { onLongClick(it) },
    )
fun app.filter.FilterPreviews.buttonDelegate(context: android.content.Context, onClick: (Any?) -> Any?) =
    createAddFilterDelegate(context, app.functions.UnaryFunction<Any?, Any?> { onClick(it) })

/** A dialog shown over a screen, dismissed when that screen goes away. */
interface HostedDialog {
    fun dismissDialog(animate: Boolean, notify: Boolean)
}

/** The screen a dialog is shown over, and the dialog. */
class DialogHost(var activity: android.app.Activity?, var dialog: HostedDialog?)

private var currentDialogHost: DialogHost? = null

/** The shared dialog host the camera clears in onDestroy. */
var app.player.PurchaseManager.dialogHost: DialogHost?
    get() = currentDialogHost
    set(value) { currentDialogHost = value }

// CameraController and FrameProcessor2 members under the activity's onPause names.
var CameraController.closeRequested
    get() = configured
    set(value) { configured = value }
var app.render.FrameProcessor2.isClosing
    get() = closing.get()
    set(value) { closing.set(value) }
val app.render.FrameProcessor2.stopRequested get() = closing
fun app.render.FrameProcessor2.setFullscreen(fullscreen: Boolean) = setControlsVisible(fullscreen)
fun app.render.FrameProcessor2.setOutputSurface(surface: android.view.Surface?) = setPreviewSurface(surface)

/** Drops every series of the graph (the curve controller is rebuilt on it). */
fun graph.GraphView.removeAllSeries() {
    seriesList.clear()
    invalidate()
}

/** The rule-of-thirds overlay shows or hides itself from its preference. */
fun com.pelnemex.super16.widget.ThirdRuleView.setup() = updateVisibility()

/**
 * The presets wheel in the compact layout turns its items as in fullscreen (the camera's twin of
 * the editor's setFullFrame, OrientationListener's animateProgress).
 */
fun com.pelnemex.super16.widget.NewDiscreteScrollView.setCompactMode(compact: Boolean) = animateProgress(compact)
