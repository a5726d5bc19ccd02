/*
 * Exposes callback-based MeasurementManager operations as suspend functions. Each call suspends in
 * `suspendCancellableCoroutine` and hands the manager a SimpleExecutor plus an OutcomeCallback
 * that holds the continuation. The coroutine stays suspended until that callback resumes it.
 * `registerSourceRequest` instead runs SourceRegistrationBlock inside `coroutineScope`.
 */
package app.measurement

import android.adservices.measurement.MeasurementManager
import android.net.Uri
import android.view.InputEvent
import app.os.OutcomeCallback
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

abstract class MeasurementService(@JvmField val mMeasurementManager: MeasurementManager) {

    /**
     * The resulting Int is whatever value the OutcomeCallback resumes the continuation with.
     */
    open suspend fun getMeasurementApiStatus(): Int {
        return suspendCancellableCoroutine { continuation ->
            mMeasurementManager.getMeasurementApiStatus(SimpleExecutor(0), OutcomeCallback(continuation))
        }
    }

    /**
     * A null `inputEvent` is passed to the manager unchanged.
     */
    open suspend fun registerSource(attributionSource: Uri, inputEvent: InputEvent?) {
        return suspendCancellableCoroutine { continuation ->
            mMeasurementManager.registerSource(
                attributionSource,
                inputEvent,
                SimpleExecutor(0),
                OutcomeCallback(continuation)
            )
        }
    }

    open suspend fun registerTrigger(trigger: Uri) {
        return suspendCancellableCoroutine { continuation ->
            mMeasurementManager.registerTrigger(
                trigger,
                SimpleExecutor(0),
                OutcomeCallback(continuation)
            )
        }
    }

    open suspend fun deleteRegistrations(request: DeletionRequest) {
        suspendCancellableCoroutine<Unit> { throw NullPointerException() }
    }

    open suspend fun registerSourceRequest(request: SourceRequest) {
        // `coroutineScope` returns only after every child started by the block has finished.
        coroutineScope(SourceRegistrationBlock(this, request))
    }

    open suspend fun registerWebSource(request: WebSourceRequest) {
        suspendCancellableCoroutine<Unit> { throw NullPointerException() }
    }

    open suspend fun registerWebTrigger(request: WebTriggerRequest) {
        suspendCancellableCoroutine<Unit> { throw NullPointerException() }
    }
}
