package app.config;

import kotlin.coroutines.Continuation;

public final class RequestContinuation extends m4.c_2 {
    public Object result;
    public int label;
    public final Q5.W_2 repository;

    public RequestContinuation(Q5.W_2 owner, Continuation continuation) {
        super(continuation);
        this.repository = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of label to mark a resume, then re-enters g with this object as its
        // continuation.
        this.label |= Integer.MIN_VALUE;
        return this.repository.g(null, this);
    }
}
