package controls

import com.pelnemex.super16.widget.knob.Knob

/**
 * Told of every change of a knob's progress, and whether the user made it.
 */
interface KnobListener {
    fun onValueChanged(knob: Knob, progress: Int, isFromUser: Boolean)
}
