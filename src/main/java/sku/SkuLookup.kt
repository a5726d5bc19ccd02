package sku

import app.player.SkuType

object SkuLookup {
    /** The plan with this product id, or null. */
    fun find(productId: String): SkuType? = SkuType.values().firstOrNull { it.productId == productId }
}
