/*
 * Pairs a billing result with its product details, which may be null.
 */
package billing

import com.android.billingclient.api.BillingResult

data class ProductDetailsResult(
    val billingResult: BillingResult,
    val productDetailsList: List<Any?>?
)
