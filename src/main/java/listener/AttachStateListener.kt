package listener

import android.view.View
import androidx.core.view.ViewCompat

/**
 * On attach, asks the window to hand the view its insets again (they are dispatched before a
 * newly attached view can take them).
 */
class AttachStateListener(val view: View, val kind: Int) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) {
        ViewCompat.requestApplyInsets(view)
    }

    override fun onViewDetachedFromWindow(v: View) {}
}
