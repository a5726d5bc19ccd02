package app.collect

import android.view.View
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

/**
 * Kind 0 ties a coroutine scope to a view. Kind 1 (the fragment library's attach step) is run by
 * the real library, so it does nothing here.
 */
class AttachListener private constructor(
    val kind: Int,
    val target: Any,
    val payload: Any
) : View.OnAttachStateChangeListener {

    constructor(view: View, scope: CoroutineScope) : this(0, view, scope)

    override fun onViewAttachedToWindow(view: View) {
        when (kind) {
            0 -> {}
            else -> {}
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
