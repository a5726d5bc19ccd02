/*
 * A resume frame for ConstraintTrackingWorker.e. On resumption it saves the result, flags label
 * with the sign bit, and calls e again with the captured worker and itself as the continuation.
 */
package app.workers;

import Z0.z_2;

import androidx.work.impl.workers.ConstraintTrackingWorker;

import kotlin.coroutines.Continuation;

import m4.ContinuationImpl;

public final class WorkerCheckContinuation extends ContinuationImpl {
    public ConstraintTrackingWorker constraintWorker;
    public Object result;
    public int label;
    public z_2 tracker;
    public final ConstraintTrackingWorker worker;

    public WorkerCheckContinuation(ConstraintTrackingWorker worker, Continuation continuation) {
        super(continuation);
        this.worker = worker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return ConstraintTrackingWorker.e(this.worker, this);
    }
}
