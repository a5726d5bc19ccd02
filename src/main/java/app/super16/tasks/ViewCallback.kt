/*
 * A function object whose kind picks its action. Kinds 0 and 1 only cast the argument to Throwable
 * and return Unit. Every other kind asks a BlurredView to lay out again and returns false.
 */
package app.super16.tasks

import android.view.View
import com.pelnemex.super16.widget.BlurredView

class ViewCallback(val kind: Int) : (Any) -> Any {
    override fun invoke(arg: Any): Any {
        return when (kind) {
            0 -> {
                (arg as Throwable)
                Unit
            }
            1 -> {
                (arg as Throwable)
                Unit
            }
            2 -> {
                (arg as View).let { view -> if (view is BlurredView) view.requestLayout() }
                false
            }
            else -> {
                (arg as View).let { view -> if (view is BlurredView) view.requestLayout() }
                false
            }
        }
    }

    companion object {
        /**
         * Both shared instances use a Throwable-casting kind, so passing a non-Throwable throws
         * ClassCastException.
         */
        @JvmField val THROWABLE_SINK = ViewCallback(0)
        @JvmField val THROWABLE_SINK_ALT = ViewCallback(1)
    }
}
