package androidx.datastore.preferences.protobuf

import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.TextView

/** The app's small view helpers. */
object h0_2 {
    /** Shows the view. */
    @JvmStatic
    fun show(view: View) {
        view.visibility = View.VISIBLE
    }

    /** Hides the view and frees its space. */
    @JvmStatic
    fun hide(view: View) {
        view.visibility = View.GONE
    }

    /** A short press pulse on a button: it shrinks a little and springs back. */
    @JvmStatic
    fun pulse(view: View) {
        view.animate().scaleX(0.85f).scaleY(0.85f).setDuration(80L)
            .withEndAction { view.animate().scaleX(1f).scaleY(1f).setDuration(80L).start() }
            .start()
    }

    /** Draws the eye to a label that has just changed: it fades in from faint. */
    @JvmStatic
    fun flash(view: TextView) {
        val anim = AlphaAnimation(0.2f, 1.0f)
        anim.duration = 300
        view.startAnimation(anim)
    }
}
