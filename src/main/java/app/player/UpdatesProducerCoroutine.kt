package app.player

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/**
 * The producer of StreamCoroutine's callback flow: connects PurchaseManager.billingClient and sends
 * the response code of each finished set-up. A failed set-up or a lost service ends the flow with an
 * error, so that its retry (DelayCoroutine) connects again.
 */
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
class UpdatesProducerCoroutine(arity: Int, completion: Continuation<Any?>?) : (Any?, Any?) -> Any? {
    override fun invoke(scope: Any?, continuation: Any?): Any? = suspend {
        val producer = scope as ProducerScope<Int>
        PurchaseManager.billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) producer.trySend(billingResult.responseCode)
                else producer.close(IllegalStateException(billingResult.toString()))
            }

            override fun onBillingServiceDisconnected() {
                producer.close(IllegalStateException("billing service disconnected"))
            }
        })
        producer.awaitClose()
    }.startCoroutineUninterceptedOrReturn(continuation as Continuation<Unit>)
}
