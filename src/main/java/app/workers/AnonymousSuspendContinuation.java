/*
 * A resume frame for FrameModeMap.resolve. When resumed, it stores the result, sets the sign bit
 * of label to mark a resumption, and re-enters resolve with two null arguments and itself as the
 * continuation.
 */
package app.workers;

import kotlin.coroutines.Continuation;

import m4.ContinuationImpl;

public final class AnonymousSuspendContinuation extends ContinuationImpl {
    public Object result;
    public int label;

    public AnonymousSuspendContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return FrameModeMap.resolve(null, null, this);
    }
}
