package app.collect

import android.view.View
import android.view.ViewGroup
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

/**
 * Kind 0 ties a coroutine scope to a view, and kind 1 acts on attach. Each kind ignores the other
 * callback.
 */
class AttachListener private constructor(
    val kind: Int,
    val target: Any,
    val payload: Any
) : View.OnAttachStateChangeListener {

    constructor(view: View, scope: CoroutineScope) : this(0, view, scope)

    /**
     * The arguments are swapped on storage: stateManager becomes target and factory becomes
     * payload.
     */
    constructor(factory: q0.D_2, stateManager: q0.W_2) : this(1, stateManager, factory)

    override fun onViewAttachedToWindow(view: View) {
        when (kind) {
            0 -> {}
            else -> {
                val holder = target as q0.W_2
                val fragment = holder.c
                holder.k()
                q0.m_2.i(fragment.c0.parent as ViewGroup?, (payload as q0.D_2).a).h()
            }
        }
    }

    override fun onViewDetachedFromWindow(view: View) {
        when (kind) {
            // The listener removes itself before cancelling, so the scope is cancelled once and
            // re-attaching the view does not restart it.
            0 -> {
                (target as View).removeOnAttachStateChangeListener(this)
                (payload as CoroutineScope).cancel(
                    CancellationException("onViewDetachedFromWindow")
                )
            }
            else -> {}
        }
    }

    private fun onAttach(view: View) {}
}
