package app.player

/**
 * The subscription plans a purchase may be for. The real product ids are not in the tree, so each
 * plan's id is its own lower-case name; the order gives the offer labels of
 * PurchaseManager.updatePurchaseState (ordinals 0..12).
 */
enum class SkuType {
    PLAN_1,
    PLAN_2,
    PLAN_3,
    PLAN_4,
    PLAN_5,
    PLAN_6,
    PLAN_7,
    PLAN_8,
    PLAN_9,
    SIX_MONTH_PLAN,
    SIX_MONTH_SALE,
    SIX_MONTH_PROMO,
    SIX_MONTH_OFFER;

    val productId: String = name.lowercase()

    companion object {
        /** The product offered when the remote config picks no option. */
        val defaultProductId: String? get() = TrialState.DEFAULT.productId
    }
}
