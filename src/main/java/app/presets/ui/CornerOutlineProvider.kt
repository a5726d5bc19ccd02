package app.presets.ui

import android.graphics.Outline
import android.support.v4.media.session.b_2
import android.view.View
import android.view.ViewOutlineProvider

/**
 * Rounds the corners of a view's outline (the view clips to it once clipToOutline is on). owner is
 * either the view itself, whose radius comes in pixels (BlurredConstraintLayout.cornerRadius), or a
 * list row's holder, whose radius comes in dp (AdapterSetupAction's filter label 1,
 * PresetItemBinder's predefined preset panel 4).
 */
class CornerOutlineProvider(val owner: Any, val radius: Int) : ViewOutlineProvider() {
    override fun getOutline(view: View?, outline: Outline?) {
        if (view == null || outline == null) return
        val radiusPx = if (owner is View) radius.toFloat() else b_2.dpToPx(view.context, radius.toFloat())
        outline.setRoundRect(0, 0, view.width, view.height, radiusPx)
    }
}
