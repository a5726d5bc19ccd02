/*
 * Holds the price strings and display flags for a subscription offer in a data class whose
 * hashCode and toString are written out by hand.
 */
package app.player

data class PriceInfo(
    val monthlyPrice: String,
    val annualPrice: String,
    val annualPriceSaveHelper: String,
    val lifetimePrice: String,
    val isSemiAnnual: Boolean,
    val times: String,
    val isMonthlyIfoPreferred: Boolean,
) {
    /**
     * The fields fold with multiplier 31. Equal instances still hash equal, because equals remains
     * the data-class one over the seven constructor properties.
     */
    override fun hashCode(): Int {
        var result = monthlyPrice.hashCode()
        result = result * 31 + annualPrice.hashCode()
        result = result * 31 + annualPriceSaveHelper.hashCode()
        result = result * 31 + lifetimePrice.hashCode()
        // The two trial-day values are always null and hash to 0.
        result = result * 31 * 31 * 31 + isSemiAnnual.hashCode()
        result = result * 31 + times.hashCode()
        result = result * 31 + isMonthlyIfoPreferred.hashCode()
        return result
    }

    /**
     * The two trial-day fields are printed as the literal text null.
     */
    override fun toString(): String =
        "PriceInfo(monthlyPrice=" + monthlyPrice +
            ", annualPrice=" + annualPrice +
            ", annualPriceSaveHelper=" + annualPriceSaveHelper +
            ", lifetimePrice=" + lifetimePrice +
            ", monthlyTrialDays=null, annualTrialDays=null, isSemiAnnual=" + isSemiAnnual +
            ", times=" + times +
            ", isMonthlyIfoPreferred=" + isMonthlyIfoPreferred + ")"
}
