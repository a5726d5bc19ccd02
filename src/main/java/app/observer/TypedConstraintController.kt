/*
 * Handles several kinds of constraint in one class, chosen by requiredTypeId. isValid picks which
 * WorkSpec constraint applies, and isSatisfiedBy casts the tracker's value to NetworkState for ids
 * 2 and 3, or to Boolean for all others. The constructor taking a Boolean tracker fixes id 1 and
 * limit 5, while the other maps the id to a limit. The tracker cast is unchecked, so a value type
 * that does not match the id fails only inside isSatisfiedBy.
 */
package app.observer

import android.os.Build
import app.core2.WorkSpec
import app.network.NetworkState
import app.tracker.BooleanConstraintTracker
import app.tracker.ConstraintTracker
import app.work.Constraints

/**
 * A [ConstraintController] whose checks depend on [requiredTypeId].
 */
class TypedConstraintController : ConstraintController<Any?> {
    val requiredTypeId: Int

    override val schedulerLimit: Int

    @Suppress("UNCHECKED_CAST")
    constructor(tracker: BooleanConstraintTracker) : super(tracker as ConstraintTracker<Any?>) {
        requiredTypeId = 1
        schedulerLimit = 5
    }

    @Suppress("UNCHECKED_CAST")
    constructor(tracker: ConstraintTracker<*>, requiredTypeId: Int) : super(tracker as ConstraintTracker<Any?>) {
        this.requiredTypeId = requiredTypeId
        // For example, id 4 gives 9, and ids 0 and 1 fall to 6.
        schedulerLimit = when (requiredTypeId) {
            2 -> 7
            3 -> 7
            4 -> 9
            else -> 6
        }
    }

    override fun isValid(spec: WorkSpec): Boolean {
        val constraints: Constraints = spec.constraints
        return when (requiredTypeId) {
            0 -> constraints.requiresNetwork
            1 -> constraints.requiresBatteryNotLow
            2 -> constraints.requiredNetworkType == 2
            // Type 6 counts only from API 30 (R); on older devices only type 3 matches.
            3 -> {
                val requiredNetworkType = constraints.requiredNetworkType
                (requiredNetworkType == 3 ||
                        (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R &&
                                requiredNetworkType == 6))
            }
            else -> constraints.requiresCharging
        }
    }

    override fun isSatisfiedBy(currentValue: Any?): Boolean {
        when (requiredTypeId) {
            2 -> {
                val networkState: NetworkState = currentValue as NetworkState
                val sdk_level: Int = Build.VERSION.SDK_INT
                return if (sdk_level >= Build.VERSION_CODES.O) {
                    // On API 26 and later, the result is true when the network is disconnected or
                    // not validated; for example, connected and validated gives false.
                    !networkState.isConnected || !networkState.isValidated
                } else !networkState.isConnected
            }
            3 -> {
                val networkState = currentValue as NetworkState
                // The result is true when the network is disconnected or metered, with no
                // API-level branch.
                return (!networkState.isConnected || networkState.isMetered)
            }
            else -> {
                // Ids 0, 1 and 4 and any other id expect a Boolean and return true when it is
                // false; a null value fails the cast.
                return !(currentValue as Boolean)
            }
        }
    }
}
