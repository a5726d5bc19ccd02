package app.config

import app.player.BlockState
import app.player.PurchaseManager

/**
 * Gate of the community features (liking, forced save, the online store list). It reads the
 * purchase state only, so it opens exactly where PurchaseManager has unlocked.
 */
object AccessChecker {
    fun isAllowed(): Boolean =
        PurchaseManager.accessState.value == BlockState.UNBLOCKED && PurchaseManager.purchaseAllowed.value

    suspend fun check(): Boolean = isAllowed()
}
