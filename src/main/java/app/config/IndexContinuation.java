/*
 * Resume frame for RemoteConfigFetcher.fetchLongValue2: invokeSuspend saves the delivered result,
 * sets the sign bit of label and calls that method again, passing this object as the continuation.
 */
package app.config;

import kotlin.coroutines.Continuation;

public final class IndexContinuation extends m4.c_2 {

    public Object result;
    public int label;
    public final RemoteConfigFetcher repository;

    public IndexContinuation(RemoteConfigFetcher owner, Continuation continuation) {
        super(continuation);
        this.repository = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.repository.fetchLongValue2(this);
    }
}
