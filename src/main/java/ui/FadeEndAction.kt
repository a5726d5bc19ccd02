package ui

import android.view.View
import androidx.datastore.preferences.protobuf.h0_2

/** End of a fade: kind 1 (fade-out) hides the view, kind 0 (fade-in) leaves it shown. */
class FadeEndAction(val view: View, val kind: Int) : Runnable {
    override fun run() {
        if (kind == 1) {
            h0_2.hide(view)
        }
    }
}
