package com.pelnemex.super16.ui

import android.util.Size
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.ralbero.FilmSettings
import app.ralbero.ParameterEvents
import app.super16.tasks.AppUtils
import com.pelnemex.super16.R

// The editor screen's own names for what other files hold under another name.
// The camera's names, several of which the editor shares (launch/b/c of the Java collectors,
// CurveController.refresh, PrefsEditor.enqueue, the filter-strip delegates), are in
// CameraScreenNames.kt.

// engine.FrameEngine = FilmSettings: its listeners, and the editor screens that re-render on a change.
fun FilmSettings.prepare() = loadFromPreferences()
val FilmSettings.frameListeners get() = listeners
val FilmSettings.stateListeners get() = ParameterEvents.editorListeners

/** The picture's size, as setupRenderer published it (Super16EditorActivity.sourceSize). */
fun AppUtils.previewSize(): Size = Super16EditorActivity.sourceSize!!

/**
 * Keeps the editor's player area (main_video_surface) at the frame's width-to-height ratio; which
 * side it ends at is set by toggleControls' constraints (the editor's AppUtils.applyAspectLayout).
 */
@Suppress("UNUSED_PARAMETER")
fun AppUtils.layoutPreview(controlsShown: Boolean, aspectRatio: Float, root: View, animate: Boolean) {
    val frame = root.findViewById<View>(R.id.main_video_surface) ?: return
    val params = frame.layoutParams as? ConstraintLayout.LayoutParams ?: return
    params.dimensionRatio = aspectRatio.toString()
    frame.layoutParams = params
}

// The renderer's flags and surface under the editor's names.
val app.render.FrameProcessor2.decoderReady get() = bufferReady
var app.render.FrameProcessor2.stopping
    get() = closing.get()
    set(value) { closing.set(value) }
fun app.render.FrameProcessor2.setSurface(surface: android.view.Surface?) = setPreviewSurface(surface)

// The player surface's recorder under the editor's names (nothing records in the editor, so these
// read "not active").
fun app.widget.internal.ProcessingSurfaceView.isActive() = isRecording()
fun app.widget.internal.ProcessingSurfaceView.pause() = pauseRecording()
val app.widget.internal.ProcessingSurfaceView.control get() = recorder
/** A pause request stops the frame work and refuses new surfaces: the renderer's closing flag. */
val app.render.FrameProcessor2.pauseRequested get() = closing

// Leaving full frame (refreshLayouts) mirrors OrientationListener entering it, which runs
// frameScrollView.animateProgress(fullFrame): the wheel's full-frame progress.
fun com.pelnemex.super16.widget.NewDiscreteScrollView.setFullFrame(fullFrame: Boolean) = animateProgress(fullFrame)
