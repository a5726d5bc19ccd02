/*
 * A resume frame for PresetSyncCollector.emit. On resumption it records the incoming result and
 * calls emit again on the captured collector, passing itself so emit can continue from its saved
 * label.
 */
package app.workers;

import app.flow.PresetSyncCollector;

import kotlin.coroutines.Continuation;

import m4.ContinuationImpl;

public final class WorkCallContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final PresetSyncCollector workTask;

    public WorkCallContinuation(PresetSyncCollector workTask, Continuation continuation) {
        super(continuation);
        this.workTask = workTask;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit tells emit that this frame is being resumed and should be reused rather
        // than replaced.
        this.label |= Integer.MIN_VALUE;
        return this.workTask.emit(null, this);
    }
}
