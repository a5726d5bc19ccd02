package app.tasks

import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.view.View
import android.widget.TextView
import razerdp.basepopup.BasePopupWindow

/**
 * Run over the views of a popup's content (kind 14, the settings popup): a text in the popup's
 * blend colour (2131100472) takes the light colour (2131100473) and is drawn additively over the
 * blurred card, as the popup does for its own content view.
 */
class PopupTask(private val popup: BasePopupWindow, private val kind: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        (view as? TextView)?.let {
            if (it.currentTextColor == popup.context.getColor(2131100472)) {
                it.setTextColor(popup.context.getColor(2131100473))
                it.paint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.ADD))
            }
        }
    }
}
