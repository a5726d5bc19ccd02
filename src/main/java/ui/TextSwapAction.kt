package ui

import android.view.animation.LinearInterpolator
import android.widget.TextView

/** End of a label's fade-out: puts the new text in and fades the label back in. */
class TextSwapAction(
    val unused: Any?,
    val view: TextView,
    val text: CharSequence,
    val unused2: Any?
) : Runnable {
    override fun run() {
        view.text = text
        view.animate().setInterpolator(LinearInterpolator()).setDuration(150L).alpha(1f).start()
    }
}
