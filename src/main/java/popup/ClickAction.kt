package popup

import android.view.View
import com.pelnemex.super16.ui.Super16EditorActivity

/**
 * Click actions picked by kind. Kind 3 is the editor's export-card button: it cancels the running
 * still-to-clip export (the renderer's progress callback then stops the render).
 */
class ClickAction(private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        if (kind == 3) {
            val activity = view.context as? Super16EditorActivity ?: return
            activity.exportTask?.cancelled = true
        }
    }
}
