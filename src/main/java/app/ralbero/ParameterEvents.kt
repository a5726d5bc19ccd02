package app.ralbero

import app.super16.tasks.EditorHolder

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

    val toggleListeners = ArrayList<ToggleListener>()

    /**
     * Editor screens whose renderer re-renders on a parameter change: the editor's EditorHolder,
     * which it registers on resume (as FrameEngine.stateListeners).
     */
    val editorListeners = ArrayList<EditorHolder>()

    @Volatile
    var lastChangeTime: Long = 0L

    val clock = Clock
}
