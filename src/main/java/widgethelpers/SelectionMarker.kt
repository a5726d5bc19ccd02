package widgethelpers

import android.content.Context
import android.content.res.ColorStateList
import app.player.TrialState
import com.pelnemex.super16.R
import com.pelnemex.super16.widget.PurchaseSelector

/**
 * The plan picker's selection body (app/receiver/TaskRunnable kind 14, a merged class left out of
 * the build): the selected plan's card gets the primary tint and the others the card background;
 * a trial badge shows only while its trial is on and its plan is picked (first badge: monthly,
 * second: annual; kind 14's product ordinals 0, 1 and 9 read here as monthly, annual, lifetime).
 */
class SelectionMarker(
    private val selector: PurchaseSelector,
    private val selected: TrialState,
    private val context: Context
) : Runnable {
    override fun run() {
        selector.viewItemMap?.forEach { (view, plan) ->
            view.backgroundTintList = ColorStateList.valueOf(
                context.getColor(if (plan === selected) R.color.colorPrimary else R.color.color_card_background)
            )
        }
        if (selector.trial1Enabled) {
            when (selected) {
                TrialState.MONTHLY -> PurchaseSelector.enableTrialLabel(selector, selector.vb.tvTrial1)
                TrialState.ANNUAL, TrialState.LIFETIME -> PurchaseSelector.disableTrialLabel(selector, selector.vb.tvTrial1)
                else -> {}
            }
        } else PurchaseSelector.disableTrialLabel(selector, selector.vb.tvTrial1)
        if (selector.trial2Enabled) {
            when (selected) {
                TrialState.MONTHLY, TrialState.LIFETIME -> PurchaseSelector.disableTrialLabel(selector, selector.vb.tvTrial2)
                TrialState.ANNUAL -> PurchaseSelector.enableTrialLabel(selector, selector.vb.tvTrial2)
                else -> {}
            }
        } else PurchaseSelector.disableTrialLabel(selector, selector.vb.tvTrial2)
    }
}
