/*
 * Frame for a suspended DataSource.apply call on owner, keeping a source, a LensType, a flag and
 * the label. invokeSuspend stores the result, sets the resumption bit and re-enters apply with
 * this frame.
 */
package app.continuation;

import app.suspend.ResumableFrame;

import kotlin.coroutines.Continuation;

public final class SecondContinuationState extends ResumableFrame {
    public DataSource source;
    public LensType lensType;
    public Object result;
    public int label;
    public boolean flag;
    public final DataSource owner;

    public SecondContinuationState(DataSource owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The high bit marks the call as a resumption.
        this.label |= Integer.MIN_VALUE;
        return this.owner.apply(null, this);
    }
}
