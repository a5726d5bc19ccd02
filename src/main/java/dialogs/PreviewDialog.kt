package dialogs

import android.app.Activity
import android.app.Dialog
import android.widget.FrameLayout
import app.receiver.LayoutChangeListener

/**
 * A dialog that previews content in a box: once laid out, LayoutChangeListener (kind 2) sizes the
 * box to 350 dp, its height capped by the window.
 */
class PreviewDialog(val activity: Activity) {
    val previewContainer = FrameLayout(activity)
    val dialog = Dialog(activity).apply { setContentView(previewContainer) }

    fun binding(): PreviewDialog = this

    fun show() {
        previewContainer.addOnLayoutChangeListener(LayoutChangeListener(this, 2))
        dialog.show()
    }
}
