/*
 * Calls each of ParameterEvents.toggleListeners only on the first value seen or when a value
 * switches on or off, and keeps the last value in the Ref.ObjectRef passed in as target so it
 * lasts between calls. Kinds 0, 2, 3 and 4 run the same Float test around 0.001. Kind 1 tests an
 * Int against zero. Any other kind treats target as a SliderController and refreshes it. Each
 * branch casts target to the type it expects, so the caller must pick kind and target together.
 */
package app.ralbero

import app.ui.handlers.SliderController
import app.player.ValueListener

import kotlin.jvm.internal.Ref

/**
 * For kinds 0 to 4, target must be a Ref.ObjectRef and onChanged must receive a Float (an Int for
 * kind 1), or the casts throw ClassCastException.
 */
class EffectToggleObserver(val target: Any, val kind: Int) : ValueListener {

    @Suppress("UNCHECKED_CAST")
    override fun onChanged(number: Number) {
        when (kind) {
            0 -> {
                val value = number as Float
                val lastValue = target as Ref.ObjectRef<Any?>
                // A null previous value skips both tests, so the very first value always notifies.
                val previous = lastValue.element
                // Listeners are notified only when the value crosses the 0.001 threshold
                if (previous != null && (!((previous as Number).toFloat() <= 0.001f) || !(value > 0.001f))) {
                    val current = lastValue.element
                    // This test is reached only when the value did not rise past 0.001, and it
                    // catches a fall. Both edges treat 0.001 inclusively on the old side: 0.001
                    // then 0.5 notifies as a rise, 0.001 then 0.0005 notifies as a fall, and 0.5
                    // then 0.3 stores 0.3 without notifying.
                    if (current == null || !((current as Number).toFloat() >= 0.001f) || !(value < 0.001f)) {
                        lastValue.element = value
                        return
                    }
                }
                for (listener in ParameterEvents.toggleListeners) {
                    listener.onToggled()
                }
                // The value is stored after notifying, so the next call compares against it.
                lastValue.element = value
            }
            1 -> {
                val value = number as Int
                val lastValue = target as Ref.ObjectRef<Any?>
                val previous = lastValue.element
                // Listeners are notified only when the value switches between zero and non-zero
                if (previous != null && ((previous as Int) != 0 || value == 0)) {
                    val current = lastValue.element as Int?
                    if (current != null && current == 0 || value != 0) {
                        lastValue.element = value
                        return
                    }
                }
                for (listener in ParameterEvents.toggleListeners) {
                    listener.onToggled()
                }
                lastValue.element = value
            }
            2 -> {
                val value = number as Float
                val lastValue = target as Ref.ObjectRef<Any?>
                val previous = lastValue.element
                if (previous != null && (!((previous as Number).toFloat() <= 0.001f) || !(value > 0.001f))) {
                    val current = lastValue.element
                    if (current == null || !((current as Number).toFloat() >= 0.001f) || !(value < 0.001f)) {
                        lastValue.element = value
                        return
                    }
                }
                for (listener in ParameterEvents.toggleListeners) {
                    listener.onToggled()
                }
                lastValue.element = value
            }
            3 -> {
                val value = number as Float
                val lastValue = target as Ref.ObjectRef<Any?>
                val previous = lastValue.element
                if (previous != null && (!((previous as Number).toFloat() <= 0.001f) || !(value > 0.001f))) {
                    val current = lastValue.element
                    if (current == null || !((current as Number).toFloat() >= 0.001f) || !(value < 0.001f)) {
                        lastValue.element = value
                        return
                    }
                }
                for (listener in ParameterEvents.toggleListeners) {
                    listener.onToggled()
                }
                lastValue.element = value
            }
            4 -> {
                val value = number as Float
                val lastValue = target as Ref.ObjectRef<Any?>
                val previous = lastValue.element
                if (previous != null && (!((previous as Number).toFloat() <= 0.001f) || !(value > 0.001f))) {
                    val current = lastValue.element
                    if (current == null || !((current as Number).toFloat() >= 0.001f) || !(value < 0.001f)) {
                        lastValue.element = value
                        return
                    }
                }
                for (listener in ParameterEvents.toggleListeners) {
                    listener.onToggled()
                }
                lastValue.element = value
            }
            else -> {
                (target as SliderController).refresh()
            }
        }
    }
}
