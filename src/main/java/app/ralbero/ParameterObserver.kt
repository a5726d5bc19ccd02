/*
 * Reacts to value changes. Kinds 0 and 1 ask each editor listener's activity renderer, when there
 * is one, to render again. Any other kind records the change time in
 * ParameterEvents.lastChangeTime.
 */
package app.ralbero

import app.player.ValueListener

class ParameterObserver(val kind: Int) : ValueListener {

    override fun onChanged(number: Number) {
        when (kind) {
            0 -> {
                for (listener in ParameterEvents.editorListeners) {
                    listener.activity.renderer?.requestRender(0)
                }
            }
            1 -> {
                for (listener in ParameterEvents.editorListeners) {
                    listener.activity.renderer?.requestRender(0)
                }
            }
            else -> {
                val nanoTime = System.nanoTime()
                // A zero reading falls back to the shared clock
                ParameterEvents.lastChangeTime = if (nanoTime != 0L) nanoTime else ParameterEvents.clock.now()
            }
        }
    }
}
