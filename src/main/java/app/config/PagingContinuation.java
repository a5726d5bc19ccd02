/*
 * Resume frame for RemoteConfigFetcher.retryWithBackoff, with slots for a callback, page size,
 * page index and offset.
 */
package app.config;

import kotlin.coroutines.Continuation;

public final class PagingContinuation extends m4.c_2 {
    public Object result;
    public int label;
    public final RemoteConfigFetcher repository;
    public t4.b_2 callback;
    public int pageSize, pageIndex;
    public long offset;
    public PagingContinuation(RemoteConfigFetcher owner, Continuation continuation) {
        super(continuation);
        this.repository = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        Object retry = this.repository.retryWithBackoff(0, 0L, null, this);
        // The suspension marker is passed back unchanged. Any other return value is wrapped in a
        // g4.i before it reaches the caller.
        return retry == l4.a_2.COROUTINE_SUSPENDED ? retry : new g4.i(retry);
    }
}
