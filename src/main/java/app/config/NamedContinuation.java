/*
 * Resume frame for SyncRepository.getFilter, with slots for a name and a second repository
 * reference. invokeSuspend saves the delivered result, sets the sign bit of label and re-enters
 * with a null name and this frame.
 */
package app.config;

import kotlin.coroutines.Continuation;

public final class NamedContinuation extends m4.c_2 {
    public String name;
    public Object result;
    public int label;
    public final SyncRepository repository;
    public SyncRepository owner;

    public NamedContinuation(SyncRepository owner, Continuation continuation) {
        super(continuation);
        this.repository = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.repository.getFilter((String) null, this);
    }
}
