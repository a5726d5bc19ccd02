package app.player

/**
 * The offers of the paywall: OPTION_1..OPTION_5 and DEFAULT are the products the remote config can
 * pick (ProductDetailsFetcher), MONTHLY/ANNUAL/LIFETIME the plans of PurchaseSelector.
 */
enum class TrialState(val productId: String?) {
    OPTION_1(SkuType.PLAN_1.productId),
    OPTION_2(SkuType.PLAN_2.productId),
    OPTION_3(SkuType.PLAN_3.productId),
    OPTION_4(SkuType.PLAN_4.productId),
    OPTION_5(SkuType.PLAN_5.productId),
    DEFAULT(SkuType.SIX_MONTH_PLAN.productId),
    MONTHLY(null),
    ANNUAL(null),
    LIFETIME(null)
}
