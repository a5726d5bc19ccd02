/*
 * Runs one of two deferred actions chosen by the constructor. Kind 0 hands a queued command and
 * the stored flag to the controller's delegate on every run. Kind 1 delivers a lifecycle event to
 * its registry on the first run only.
 */
package runnables

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry

class DeferredRunnable : Runnable {
    val kind: Int
    val first: Any
    val second: Any
    var done: Boolean

    override fun run() {
        when (kind) {
            // The stored flag is passed through unchanged; run never modifies it for kind 0.
            0 -> (first as SessionController).delegate.handle(second as Command, done)
            else -> if (!done) {
                (second as LifecycleRegistry).handleLifecycleEvent(first as Lifecycle.Event)
                // After the event is delivered, any later run of the same instance does nothing.
                done = true
            }
        }
    }

    constructor(first: SessionController, second: QueuedCommand, done: Boolean) {
        kind = 0
        this.first = first
        this.second = second
        this.done = done
    }

    constructor(registry: LifecycleRegistry, event: Lifecycle.Event) {
        kind = 1
        first = event
        second = registry
        done = false
    }
}
