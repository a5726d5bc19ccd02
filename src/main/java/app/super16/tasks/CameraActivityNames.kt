package app.super16.tasks

import android.view.View
import android.widget.TextView
import app.ui.binding.PlayerLayoutBinding
import com.pelnemex.super16.R
import com.pelnemex.super16.ui.Super16CameraActivity
import com.pelnemex.super16.ui.pauseCardContent
import com.pelnemex.super16.ui.menuButton
import com.pelnemex.super16.ui.pauseResumeButton
import com.pelnemex.super16.ui.screenTapHint
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.MutableSharedFlow

// The camera helpers' names for the activity's members: each points at the member
// that holds the body, so a helper and the activity mean the same state.

fun Super16CameraActivity.showMessage(text: String) = showStatus(text)
fun Super16CameraActivity.toggleControls() = toggleSliders()
fun Super16CameraActivity.setHandlerPaused(locked: Boolean) = setTrackerLocked(locked)
fun Super16CameraActivity.restoreFrameMode() = selectFirstFrameMode()
suspend fun Super16CameraActivity.releaseCamera() = closeCamera()
fun Super16CameraActivity.getBinding() = binding
fun Super16CameraActivity.getFilterViewModel() = presetViewModel
val Super16CameraActivity.previewSurfaceView get() = previewView
val Super16CameraActivity.pauseIcon get() = pauseButton
val Super16CameraActivity.frameModeState get() = frameModeFlow
val Super16CameraActivity.frameModes get() = frameModeFlow
val Super16CameraActivity.viewModel get() = presetViewModel
val Super16CameraActivity.mediaViewModel get() = importViewModel
val Super16CameraActivity.authViewModel get() = importViewModel
val Super16CameraActivity.curveController get() = graphController
val Super16CameraActivity.adapter get() = presetScroller
val Super16CameraActivity.lensAdapter get() = presetScroller
val Super16CameraActivity.cameraScroller get() = presetScroller
val Super16CameraActivity.cameraDevice get() = cameraController
var Super16CameraActivity.fileProcessor
    get() = exporter
    set(value) { exporter = value }
var Super16CameraActivity.captureSurface
    get() = previewSurface
    set(value) { previewSurface = value }
fun Super16CameraActivity.getControls() = cameraHandler
fun Super16CameraActivity.filterStore() = presetViewModel
fun app.presets.FilterViewModel.currentPreset() = activeFilter()
val Super16CameraActivity.filterSelector: View? get() = presetScroller
fun Super16CameraActivity.showHint(text: String) = showStatus(text)
/** Reopens the camera on the current frame mode (after a lens change). */
fun Super16CameraActivity.Companion.resetCapture(activity: Super16CameraActivity) =
    Super16CameraActivity.refreshFrameMode(activity)
val Super16CameraActivity.outputDirectory get() = Super16CameraActivity.outputDirectory()
/** Completed once the permissions are settled; the frame-mode pipeline waits for it. */
val Super16CameraActivity.actionChannel get() = permissionsReady
fun CompletableDeferred<Unit>.post(value: Unit) = complete(value)
/** Sliders shown: the capture controls sit in the primary container (fitHeight's slidersShown). */
val Super16CameraActivity.isExpanded get() = slidersVisible
val Super16CameraActivity.frameLocked get() = slidersVisible
val Super16CameraActivity.frameRatio get() = aspectRatio
fun Super16CameraActivity.Companion.updateFullscreenLayout(activity: Super16CameraActivity) =
    Super16CameraActivity.applyLayoutMode(activity)
fun Super16CameraActivity.Companion.applyPreset(activity: Super16CameraActivity, preset: com.pelnemex.super16.presets.Preset) =
    Super16CameraActivity.onPresetSelected(activity, preset)
suspend fun Super16CameraActivity.Companion.processCapturedFile(
    activity: Super16CameraActivity, source: java.io.File, size: android.util.Size, alternate: Boolean,
) = Super16CameraActivity.exportVideo(activity, source, size, alternate)
val Super16CameraActivity.Companion.REQUEST_PICK_MEDIA get() = Super16CameraActivity.REQUEST_OPEN_MEDIA
val Super16CameraActivity.Companion.PICK_MEDIA_REQUEST_CODE get() = Super16CameraActivity.REQUEST_OPEN_MEDIA
val Super16CameraActivity.Companion.REQUEST_PICK_FILE get() = Super16CameraActivity.REQUEST_IMPORT
val Super16CameraActivity.Companion.REQUEST_EXPORT get() = Super16CameraActivity.REQUEST_EXTERNAL_RESULT
var Super16CameraActivity.Companion.previewSize
    get() = Super16CameraActivity.cachedSize
    set(value) { Super16CameraActivity.cachedSize = value }

// The frame-mode flow as the helpers read it: the replay cache holds the current mode.
fun MutableSharedFlow<com.pelnemex.super16.FrameMode>.getItems() = replayCache
fun MutableSharedFlow<com.pelnemex.super16.FrameMode>.selectedModes() = replayCache
fun MutableSharedFlow<com.pelnemex.super16.FrameMode>.current() = replayCache
fun MutableSharedFlow<com.pelnemex.super16.FrameMode>.select(mode: com.pelnemex.super16.FrameMode) = tryEmit(mode)

// The helpers' names for views of the camera binding (the activity's names are in
// com.pelnemex.super16.ui.CameraScreenNames).
val PlayerLayoutBinding.previewView get() = surfaceView
val PlayerLayoutBinding.pauseIcon get() = pauseResumeButton
val PlayerLayoutBinding.zoomSeekBar get() = seekBarZoom
val PlayerLayoutBinding.motionLayout get() = motionMorph
val PlayerLayoutBinding.sliderMotion get() = motionContainer
val PlayerLayoutBinding.captureButton get() = circleAvatar
val PlayerLayoutBinding.topControls get() = layoutControls
val PlayerLayoutBinding.bottomControls get() = layoutInfo
val PlayerLayoutBinding.rotateLayout get() = rotateFooter
val PlayerLayoutBinding.hidableCard get() = cardHeader
val PlayerLayoutBinding.cardContainer get() = cardOverlay
val PlayerLayoutBinding.cardAnchor get() = cardOverlay
val PlayerLayoutBinding.card get() = cardFooter
val PlayerLayoutBinding.statusText get() = textElapsed
val PlayerLayoutBinding.progressBar get() = seekBarMain
val PlayerLayoutBinding.leftButton get() = viewDividerTop
val PlayerLayoutBinding.rightButton get() = viewDividerBottom
val PlayerLayoutBinding.filmStock get() = root.requireViewById<androidx.fragment.app.FragmentContainerView>(R.id.filmStock)
val PlayerLayoutBinding.imageGain get() = menuButton
val PlayerLayoutBinding.previewHapticView get() = surfaceView
val PlayerLayoutBinding.editorHapticView get() = surfaceView
val PlayerLayoutBinding.statusPanel get() = pauseCardContent
val PlayerLayoutBinding.controlsCard get() = cardHeader
val PlayerLayoutBinding.addFilterCard: com.pelnemex.super16.widget.HidableCard get() = rootLayout.requireViewById(R.id.addFilterCard)
val PlayerLayoutBinding.lensSwitcher: View get() = rootLayout.requireViewById(R.id.lensButton)
val PlayerLayoutBinding.infoGroup get() = InfoGroupViews(rootLayout)

/** The info toggle's label and its blendable text. */
class InfoGroupViews(root: View) {
    val label: TextView = root.requireViewById(R.id.infoLabel)
    val blendText: View? = root.findViewById(R.id.infoBlendText)
}

// CameraController2 under the helpers' names.
var app.camera.CameraController2.currentCamera
    get() = currentLens
    set(value) { currentLens = value }
var app.camera.CameraController2.pendingCamera
    get() = pendingLens
    set(value) { pendingLens = value }
val app.camera.CameraController2.cameraList get() = availabilityCallback

fun MutableSharedFlow<com.pelnemex.super16.FrameMode>.values() = replayCache

/** The camera's presets popup: the helpers' T/PresetsPopup is T/CameraCallbacks. */
typealias PresetsPopup = CameraCallbacks

suspend fun Super16CameraActivity.Companion.configureOutputSize(
    activity: Super16CameraActivity, frameMode: com.pelnemex.super16.FrameMode, onReady: () -> Unit,
) = Super16CameraActivity.setupProcessor(activity, frameMode, onReady)

// CameraController2 and FrameProcessor2 under the camera listeners' names.
fun app.camera.CameraController2.sensitivityRange() = getSensitivityRange()
var app.camera.CameraController2.sensitivity
    get() = iso
    set(value) { iso = value }
fun app.camera.CameraController2.applySettings() = updateCameraState()
/** The pinch zoom, 0..200 (PreviewRequestJob turns zoomStart / 200 into the zoom ratio). */
var app.camera.CameraController2.zoom
    get() = zoomStart
    set(value) { zoomStart = value }
var app.render.FrameProcessor2.stopping
    get() = closing.get()
    set(value) { closing.set(value) }

val Super16CameraActivity.modeChip get() = recordChip
/** The record chip's own listener, put back on the pause icon when recording stops. */
val Super16CameraActivity.recordClickListener get() = pauseClickListener

// Widget properties under the setter names the screens call.
fun com.pelnemex.super16.widget.SliderGroupView.setProVisible(visible: Boolean) { proVisible = visible }
fun com.pelnemex.super16.widget.MorphableMotionLayout.setScale(value: Float) { scale = value }

val Super16CameraActivity.textureListener get() = surfaceTextureListener
val app.presets.FilterViewModel.currentIndex get() = indexOfCurrentFilter()
/** The build flavour the pro gates compare with (AppConfig.variant = AppState.flavor). */
val app.player.PurchaseManager.variant get() = currentOffer
val Super16CameraActivity.requiredPermissions get() = AppUtils.requiredPermissions

/**
 * Run on Main after a filter pick: the lock state is worked out again for the current frame mode
 * and the newly active filter (the same step as the resume refresh).
 */
typealias FilterChangeCoroutine = CameraFrameModeRefresher
fun app.player.CurveController.update() = refreshCurve()
val app.camera.CameraController2.opticalStabilization get() = exposureMode
var app.camera.CameraController2.defaultValue
    get() = iso
    set(value) { iso = value }
val Super16CameraActivity.Companion.outputDirectory get() = Super16CameraActivity.outputDirectory()

/** The stabilisation mode as the overlay message shows it (the enum's own name). */
val app.camera.StabilizationMode.label get() = name
/** The focus-distance reading (T/CameraStartTask) goes to the focus knob's middle. */
val PlayerLayoutBinding.valueLabel get() = knobGain
fun com.pelnemex.super16.widget.knob.Knob.setValue(text: String) { value = text }
/** The sign-in intent of the presets popup's account panel (a companion function of AuthViewModel). */
fun app.presets.AuthViewModel.getSignInIntent(activity: android.app.Activity) = app.presets.AuthViewModel.getSignInIntent(activity)

// CameraListener's names (the editor's twins are in EditorCallbacks: onUnlockOrientation,
// onScaleChanged, onSubscribe).
/** Fullscreen entered by turning the phone; the lock-orientation preference holds it until a long press. */
var Super16CameraActivity.orientationLocked
    get() = isFullscreen
    set(value) { isFullscreen = value }
fun Super16CameraActivity.Companion.applyOrientation(activity: Super16CameraActivity) =
    Super16CameraActivity.applyLayoutMode(activity)
/** The last price state shown on the lock card, which the subscribe dialog shows. */
val Super16CameraActivity.panelState get() = overlayListener
/** The subscribe dialog over the two screen cards (CameraCallbacks.onSearchText opens the same). */
fun AppUtils.showCard(
    activity: Super16CameraActivity, cookie: String, fullscreen: Boolean, priceInfo: app.player.PriceInfo?,
    card: com.pelnemex.super16.widget.HidableCard, container: com.pelnemex.super16.widget.HidableCard,
) = showSubscribeDialog(activity, cookie, fullscreen, priceInfo, card, container)
fun AppUtils.updateLayout(slidersShown: Boolean, aspectRatio: Float, root: View, animate: Boolean) =
    applyAspectLayout(slidersShown, aspectRatio, root, animate)
/** The shutter knob: the exposure as a fraction of the frame duration (PreviewRequestJob reads zoomState). */
fun app.camera.CameraController2.setFraction(fraction: Float) {
    zoomState.value = fraction
    updateCameraState()
}
/** The first-tap hint (faded in by onResume until the first tap); its animator fades it out. */
val PlayerLayoutBinding.tapHint get() = TapHint(screenTapHint)
class TapHint(private val view: View) {
    val animator get() = this
    fun start() = app.compat.CommonUtils.fadeOut(view)
}
/** The filter form's sheet (CameraEventHandler adds FilterImportFragment to it); open while it holds it. */
val PlayerLayoutBinding.overlayPanel get() = containerSheet
fun androidx.fragment.app.FragmentContainerView.isOpen() = getFragment<androidx.fragment.app.Fragment?>() != null
/** The popup's show under the name the camera's options dialog is opened by. */
fun EditorPopup.show() = showPopupWindow()
