package app.observer

import app.core2.WorkSpec
import app.tracker.ConstraintTracker
import app.work.Constraints
import app.work.WorkLogger
import java.util.Objects
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Base for controllers that check a [WorkSpec] against the state
 * reported by a [ConstraintTracker].
 */
abstract class ConstraintController<T : Any?>(
        val mTracker: ConstraintTracker<T>
) : ValuePredicateSource<T> {

    /**
     * Each subclass sets its own value; the constructor arguments decide it.
     */
    abstract val schedulerLimit: Int

    /**
     * @param currentValue The current value reported by the tracker
     * @return The result of this controller's check on that value
     */
    abstract fun isSatisfiedBy(currentValue: T): Boolean

    override fun isSupported(spec: WorkSpec): Boolean {
        // Supported only when the spec needs this constraint and the tracker's initialState
        // already passes isSatisfiedBy.
        return (isValid(spec) && isSatisfiedBy(
                mTracker.initialState
        ))
    }

    override fun observe(constraints: Constraints): Flow<T> {
        return callbackFlow {
            val callback = ValueEmitter(this@ConstraintController, this)
            val tracker = mTracker
            synchronized(tracker.lock) {
                // Only a newly added callback gets the current value. Starting tracking and the
                // first emit happen under the tracker lock, so no update can arrive between them.
                if (tracker.listeners.add(callback)) {
                    // the first listener starts the tracking
                    if (tracker.listeners.size == 1) {
                        // The first listener resets currentState to initialState before tracking
                        // starts, so it never sees a value left from earlier tracking.
                        tracker.currentState = tracker.initialState
                        WorkLogger.get()
                        Objects.toString(tracker.currentState)
                        tracker.startTracking()
                    }
                    callback.emitValue(tracker.currentState)
                }
            }
            val unregisterAction: (() -> Unit) = { mTracker.removeListener(callback) }
            // The flow stays open until the collector cancels. Then the callback is removed from
            // the tracker.
            awaitClose(unregisterAction)
        }
    }
}
