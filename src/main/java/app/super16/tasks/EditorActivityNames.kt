package app.super16.tasks

import app.player.PriceInfo
import app.ui.binding.PlayerOverlayBinding
import com.pelnemex.super16.FrameMode
import com.pelnemex.super16.ui.Super16EditorActivity
import com.pelnemex.super16.widget.HidableCard
import kotlinx.coroutines.flow.MutableSharedFlow
import render.ShaderParams

// The editor helpers' names for the activity's members: each points at the member that
// holds the body, so a helper and the activity mean the same state. The camera's are in
// CameraActivityNames.kt (the frame-mode flow's select() is shared).

val Super16EditorActivity.binding: PlayerOverlayBinding get() = getBinding()
var Super16EditorActivity.Companion.previewSurface
    get() = Super16EditorActivity.outputSurface
    set(value) { Super16EditorActivity.outputSurface = value }
fun Super16EditorActivity.releaseResources() = releasePlayback()
fun Super16EditorActivity.handleStatus(state: app.player.BlockState) = onBlockStateChanged(state)
fun Super16EditorActivity.refreshPreview() = reloadFrames()
var Super16EditorActivity.recordingState
    get() = videoPreview
    set(value) { videoPreview = value }
var Super16EditorActivity.activeSession
    get() = videoExportTask
    set(value) { videoExportTask = value }
val Super16EditorActivity.filterParams: ShaderParams get() = shaderParams
val Super16EditorActivity.filterViewModel get() = editorViewModel
val Super16EditorActivity.mediaViewModel get() = presetRepository
val Super16EditorActivity.authViewModel get() = presetRepository
var Super16EditorActivity.pendingListener: PriceInfo?
    get() = pendingSave
    set(value) { pendingSave = value }
val Super16EditorActivity.hapticView get() = rootView
val PlayerOverlayBinding.mediaControllerView get() = playerControls

/** Where the editor saves: DCIM's app folder (its newest file is the thumbnail, the album opens it). */
val Super16EditorActivity.outputFile get() = Super16EditorActivity.defaultOutputDir()
val Super16EditorActivity.Companion.outputFile get() = Super16EditorActivity.defaultOutputDir()

// The pan/zoom parameters under the helpers' names.
var ShaderParams.offsetX
    get() = x
    set(value) { x = value }
var ShaderParams.offsetY
    get() = y
    set(value) { y = value }

// The frame-mode flow as the editor helpers read it: the replay cache holds the current mode.
fun MutableSharedFlow<FrameMode>.selectedItems() = replayCache
fun MutableSharedFlow<FrameMode>.cachedValues() = replayCache
fun MutableSharedFlow<FrameMode>.getModes() = replayCache
fun MutableSharedFlow<FrameMode>.getValue() = replayCache.lastOrNull()
val MutableSharedFlow<FrameMode>.checkedItems get() = replayCache
fun MutableSharedFlow<FrameMode>.offer(mode: FrameMode) = tryEmit(mode)

/** The picture's size, as setupRenderer published it (Super16EditorActivity.sourceSize). */
fun AppUtils.getEditorThumbnailSize(): android.util.Size = Super16EditorActivity.sourceSize!!

// The lock bar's overlay (its loading card) under EditorClickListener's names: the content it
// shows and hides, and the title that carries the message.
val app.ui.binding.ShimmerLoadingBinding.textOverlay get() = layoutContent
val app.ui.binding.ShimmerLoadingBinding.textMessage get() = textTitle

/** The size of the picture on screen, set once setupRenderer has sized it (null before). */
val Super16EditorActivity.Companion.currentFrame get() = Super16EditorActivity.sourceSize

/**
 * T/InfoListener(editor, 4): the still-image source's frame callback (VideoFrameSource calls it per
 * tick and per progress request) asks the editor's renderer to draw the current frame again.
 */
@Suppress("UNUSED_PARAMETER")
fun InfoListener(activity: Super16EditorActivity, kind: Int) =
    app.playback.InfoListener { activity.renderer?.requestRender(0) }

// The export helpers' names for the export card (SEA.startExport shows exportCard, exportProgress,
// exportTitle, exportIcon, exportLabel): ExportStateCoroutine (video export) and ProgressUpdater
// (photo-to-clip) write the percent into the title and hide the card and its two marks when done.
val PlayerOverlayBinding.progressText get() = exportTitle
val PlayerOverlayBinding.progressBar get() = exportProgress
val PlayerOverlayBinding.exportText get() = exportTitle
val PlayerOverlayBinding.leftButton get() = exportIcon
val PlayerOverlayBinding.rightButton get() = exportLabel
val PlayerOverlayBinding.imagePlay get() = exportCard
val PlayerOverlayBinding.scrollDiscrete get() = exportIcon
val PlayerOverlayBinding.knobPitch get() = exportLabel
// OrientationListener's editor branch skips while the preview is paused (the camera's previewView).
val PlayerOverlayBinding.previewView get() = framesPreview

// ActivityTaskRunner's editor branch (initSliders): the curve controller it rebuilds over the
// preview graph, and the one binding slider not bound under its own name.
var Super16EditorActivity.deferredTask
    get() = curveController
    set(value) { curveController = value }
val PlayerOverlayBinding.sliderScratch get() = sliderTreble

/**
 * ValueParser(27..29): the grain-dark slider's three converters (label 2131951902). Its setting
 * (FilmSettings.grainDarkLevel) is a 0..1 float on a 0..100 slider, as its neighbours bound with
 * bindRange: to the slider x100, back /100, and the slider position as a whole number.
 */
fun ValueParser(kind: Int): (Any?) -> Any? = when (kind) {
    27 -> SliderValueConverter(2)
    28 -> SliderValueConverter(0)
    else -> ValueFormatter2(18)
}
// EditorActionHandler flashes the selected filter's shown name.
val app.filter.CameraPreset.title get() = displayName

// EditorInfoUpdater: the onboarding popup's offer page (shimmer_list_item) shows the price in its
// label and the saving line in its subtitle.
val app.ui.binding.ShimmerItemBinding.textTitle get() = tvLabel
val app.ui.binding.ShimmerItemBinding.textSubtitle get() = tvSubtitle
