/*
 * Resume frame for a FlowCollector's emit. invokeSuspend saves the delivered result, sets the sign
 * bit of label and calls emit on the stored owner again, with a null value and this frame as the
 * continuation.
 */
package app.config;

import kotlin.coroutines.Continuation;

public final class RequestContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final kotlinx.coroutines.flow.FlowCollector repository;

    public RequestContinuation(kotlinx.coroutines.flow.FlowCollector owner, Continuation continuation) {
        super(continuation);
        this.repository = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.repository.emit(null, this);
    }
}
