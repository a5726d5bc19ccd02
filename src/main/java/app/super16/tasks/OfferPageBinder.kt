package app.super16.tasks

import app.adapters.DelegateViewHolder
import app.collect.ActionRunner

/**
 * Sets up the onboarding popup's last page (the subscription offer, kind 3): while the page is
 * attached its price rows follow PurchaseManager's price (ActionRunner kind 2), and a tap on the
 * page runs [onBuy] (the billing start).
 */
class OfferPageBinder(val kind: Int, val onBuy: () -> Unit, val popup: EditorPopup) : (Any?) -> Unit {
    override fun invoke(holder: Any?) {
        val pageHolder = holder as DelegateViewHolder
        pageHolder.onViewAttachedToWindow(ActionRunner(2, pageHolder, popup))
        pageHolder.itemView.setOnClickListener { onBuy() }
    }
}
