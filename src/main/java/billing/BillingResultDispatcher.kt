/*
 * Completes one shared deferred with a billing result, carrying either a product-details list or a
 * purchases list, so a coroutine awaiting it can resume.
 */
package billing

import com.android.billingclient.api.BillingResult

import kotlinx.coroutines.CompletableDeferred

class BillingResultDispatcher {
    /**
     * Must be set before any dispatch. Completing an already completed deferred does nothing, so
     * any later result is dropped.
     */
    lateinit var deferred: CompletableDeferred<Any>

    fun dispatchProductDetails(
        billingResult: BillingResult,
        productDetailsList: ArrayList<Any?>?
    ) {
        deferred.complete(
            ProductDetailsResult(
                billingResult = billingResult,
                productDetailsList = productDetailsList
            )
        )
    }

    fun dispatchPurchases(
        billingResult: BillingResult,
        purchases: List<Any?>
    ) {
        deferred.complete(
            PurchasesResult(
                billingResult = billingResult,
                purchasesList = purchases
            )
        )
    }
}
