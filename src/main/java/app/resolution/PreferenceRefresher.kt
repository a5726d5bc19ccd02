package app.resolution

import app.player.PurchaseManager
import com.yarolegovich.mp.AbsMaterialPreference
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Keeps the settings popup's notice row in step with the purchase state: run in the row's own scope
 * (while it is attached), each new price / lock text becomes its summary. continuation is the slot of
 * the decompiled coroutine form and is not used.
 */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun PreferenceRefresher(
    preference: AbsMaterialPreference<*>,
    continuation: Continuation<*>?
): suspend CoroutineScope.() -> Unit = {
    PurchaseManager.priceText.collect { preference.setSummary(it) }
}
