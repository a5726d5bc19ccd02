/*
 * Frame for a suspended DataSource.load call on owner, saving the source, a value, a Signal, data
 * and the label across suspensions. On resumption invokeSuspend records the result, sets the high
 * label bit and calls load again with this frame.
 */
package app.continuation;

import app.channel.Signal;
import app.suspend.ResumableFrame;

import kotlin.coroutines.Continuation;

public final class ThirdContinuationState extends ResumableFrame {
    public DataSource source;
    public Object value;
    public Signal signal;
    public Object data;
    public Object result;
    public int label;
    public final DataSource owner;

    public ThirdContinuationState(DataSource owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The high bit marks the call as a resumption.
        this.label |= Integer.MIN_VALUE;
        return this.owner.load(null, this);
    }
}
