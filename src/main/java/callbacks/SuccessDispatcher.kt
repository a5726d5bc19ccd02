/*
 * Adapts a stored target to a Play services success listener. For kind 0 to 3 the target is called
 * as a one-argument function with the result. Any other kind passes the target and the result, as
 * a Boolean, to RemoteConfigManager.b.
 */
package callbacks

import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.perf.config.RemoteConfigManager

class SuccessDispatcher(
    val target: Any,
    val kind: Int,
) : OnSuccessListener<Any?> {
    override fun onSuccess(result: Any?) {
        when (kind) {
            0 -> (target as (Any?) -> Any?).invoke(result)
            1 -> (target as (Any?) -> Any?).invoke(result)
            2 -> (target as (Any?) -> Any?).invoke(result)
            3 -> (target as (Any?) -> Any?).invoke(result)
            else -> RemoteConfigManager.b(target as RemoteConfigManager, result as Boolean?)
        }
    }
}
