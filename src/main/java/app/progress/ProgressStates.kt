package app.progress

import app.ui.handlers.ProcessState

/** The progress state that the render loop reports with each frame's fraction. */
@JvmField
val FitIdentity: ProcessState = ProcessState.PROGRESS

/** Thrown from the render loop's progress callback when the export was cancelled; it ends the encode. */
class RenderCancelledException : RuntimeException()
