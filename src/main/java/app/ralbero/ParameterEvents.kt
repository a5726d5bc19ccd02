package app.ralbero

/**
 * Fan-out of film parameter changes: effects switching on or off, editor screens to re-render, and
 * the time of the last change.
 */
object ParameterEvents {
    fun interface ToggleListener {
        fun onToggled()
    }

    object Clock {
        fun now(): Long = System.currentTimeMillis() * 1_000_000L
    }

    /** A renderer that redraws its frame on request (the editor's FrameProcessor2). */
    interface Renderer {
        fun requestRender(mode: Int)
    }

    /** The editor screen as a change reaches it: its renderer, null until the preview is set up. */
    interface RenderHost {
        val renderer: Renderer?
    }

    /** A registered editor screen (the editor's EditorHolder, which holds its activity). */
    interface EditorListener {
        val activity: RenderHost
    }

    val toggleListeners = ArrayList<ToggleListener>()

    /**
     * Editor screens whose renderer re-renders on a parameter change: the editor registers its
     * EditorHolder on resume (as FrameEngine.stateListeners) and removes it on pause.
     */
    val editorListeners = ArrayList<EditorListener>()

    @Volatile
    var lastChangeTime: Long = 0L

    val clock = Clock
}
