/*
 * Continuation for outer's g method. It stores the resumed outcome, sets label's sign bit and
 * calls g(null, this) again so g continues from this state.
 */
package app.presets;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SharedCollectContinuation extends ContinuationImpl {
    public final Q5.W_2 outer;
    public Object result;
    public int label;

    public SharedCollectContinuation(Q5.W_2 coro, Continuation p) {
        super(p);
        outer = coro;
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        result = outcome;
        label |= Integer.MIN_VALUE;
        return outer.g(null, this);
    }
}
