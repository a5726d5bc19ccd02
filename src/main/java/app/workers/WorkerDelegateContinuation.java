/*
 * A resume frame for ConstraintTrackingWorker.d. When resumed, it keeps the result, sets label's
 * sign bit to mark a resumption, and calls d again with the captured worker, three null arguments
 * and itself as the continuation.
 */
package app.workers;

import androidx.work.impl.workers.ConstraintTrackingWorker;

import kotlin.coroutines.Continuation;

import m4.ContinuationImpl;

public final class WorkerDelegateContinuation extends ContinuationImpl {
    public final ConstraintTrackingWorker worker;
    public Object result;
    public int label;

    public WorkerDelegateContinuation(ConstraintTrackingWorker worker, Continuation continuation) {
        super(continuation);
        this.worker = worker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return ConstraintTrackingWorker.d(this.worker, null, null, null, this);
    }
}
