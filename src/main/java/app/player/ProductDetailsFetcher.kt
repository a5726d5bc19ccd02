/*
 * Chooses a subscription product from a remote config number, asks Play Billing for its details,
 * and turns the matching entry into billing flow parameters. The query repeats until the response
 * code is 0 with a list that is null or non-empty. The match is written into
 * PurchaseManager.selectedProductDetails before the offer token and parameters are read back from
 * it, so that field is set whenever the product is found.
 */
package app.player

import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.queryProductDetails
import app.config.RemoteConfigFetcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import strings.StringCipher
import app.player.AnalyticsLogger as PresetRepository

/**
 * Picks the product from the remote config value, queries its details until Play
 * Billing answers with a usable list (retrying every 1000 ms), stores the matching
 * [ProductDetails] in [PurchaseManager.selectedProductDetails] and builds the
 * [BillingFlowParams] for its first subscription offer.
 *
 * Returns null when the list is missing, the product is not found, or it has no
 * subscription offer.
 */
suspend fun CoroutineScope.fetchProductDetails(): BillingFlowParams? {
    val long = RemoteConfigFetcher.fetchFirstRunDelay()
    // Values 1 to 5 pick OPTION_1 to OPTION_5; any other value, such as 0 or 7, falls to DEFAULT.
    val productTypeSKU = when (long) {
        1L -> TrialState.OPTION_1
        2L -> TrialState.OPTION_2
        3L -> TrialState.OPTION_3
        4L -> TrialState.OPTION_4
        5L -> TrialState.OPTION_5
        else -> TrialState.DEFAULT
    }
    PresetRepository.logEvent(StringCipher.decode(-166163840506413L, StringCipher.table) + productTypeSKU.productId)
    // Only one product id is queried, so this list always holds exactly one entry.
    val productList = arrayListOf(productTypeSKU.productId).map {
        QueryProductDetailsParams.Product.newBuilder()
            .setProductId(it)
            .setProductType(StringCipher.decode(-166305574427181L, StringCipher.table))
            .build()
    }
    val queryParams = QueryProductDetailsParams.newBuilder().setProductList(productList)
    var response = PurchaseManager.billingClient.queryProductDetails(queryParams.build())
    PresetRepository.logEvent(StringCipher.decode(-166374293903917L, StringCipher.table) + response.billingResult.responseCode)

    while (true) {
        val _product_details_list = response.productDetailsList
        // A null list passes this test and then leads to a null return below; a non-zero code, or
        // code 0 with an empty list, causes another query.
        if (response.billingResult.responseCode == 0 && (_product_details_list == null || _product_details_list.size != 0)) {
            PresetRepository.logEvent(StringCipher.decode(-166516027824685L, StringCipher.table) + _product_details_list?.size)
            val product: ProductDetails = _product_details_list
                ?.filter { it.productId == productTypeSKU.productId }
                ?.firstOrNull() ?: return null
            PurchaseManager.selectedProductDetails = product
            // Only the first subscription offer's token is used; a product with no offers returns
            // null after it has already been stored.
            val offerToken = PurchaseManager.selectedProductDetails?.subscriptionOfferDetails?.firstOrNull()?.offerToken ?: return null
            val product_details: ProductDetails = PurchaseManager.selectedProductDetails ?: return null
            val productDetailsParamsList = listOf(product_details).map {
                BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(it)
                    .setOfferToken(offerToken)
                    .build()
            }
            return BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build()
        }
        // The next query is sent before the one-second pause, and its response is tested on the
        // following pass; the loop sets no retry limit.
        response = PurchaseManager.billingClient.queryProductDetails(queryParams.build())
        delay(1000)
    }
}
