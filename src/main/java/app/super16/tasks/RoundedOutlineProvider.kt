/*
 * Supplies view outlines as a ViewOutlineProvider for a BasePopupWindow owner. The kind field
 * selects a branch, and the bounds always come from the view's current width and height.
 */
package app.super16.tasks

import android.graphics.Outline
import android.graphics.Rect
import android.support.v4.media.session.b_2
import android.view.View
import android.view.ViewOutlineProvider
import razerdp.basepopup.BasePopupWindow

/**
 * Both kinds build the same outline, a full-view rect with a radius from b_2.dpToPx(owner.activity,
 * 16f).
 */
class RoundedOutlineProvider(val owner: BasePopupWindow, val kind: Int): ViewOutlineProvider() {
    override fun getOutline(it: View?, outline: Outline?) {
        when(kind) {
            0 -> {
                // A null view or outline leaves the outline untouched. A 200×80 view gets Rect(0,
                // 0, 200, 80), with its corners rounded by the converted radius.
                if (it != null && outline != null) {
                    val rect = Rect(0, 0, it.width, it.height)
                    val radiusPx = b_2.dpToPx(owner.context, 16f)
                    outline.setRoundRect(rect, radiusPx)
                }
            }
            else -> {
                if (it != null && outline != null) {
                    val rect = Rect(0, 0, it.width, it.height)
                    val radiusPx = b_2.dpToPx(
                        owner.context, 16f
                    )
                    outline.setRoundRect(rect, radiusPx)
                }
            }
        }
    }
}
