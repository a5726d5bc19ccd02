/*
 * Pairs a billing result with its non-null list of purchases.
 */
package billing

import com.android.billingclient.api.BillingResult

data class PurchasesResult(
    val billingResult: BillingResult,
    val purchasesList: List<Any?>
)
