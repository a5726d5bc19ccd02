/*
 * Frame that keeps a suspended LensType.run call's locals (value, sink and label) between
 * suspensions; invokeSuspend records the resumed result, marks the label and re-runs LensType.run
 * with this same frame.
 */
package app.continuation;

import app.channel.BufferedSink;
import app.suspend.ResumableFrame;

import kotlin.coroutines.Continuation;

public final class FirstContinuationState extends ResumableFrame {
    public Object value;
    public BufferedSink sink;
    public Object result;
    public int label;
    public final LensType lensType;

    public FirstContinuationState(LensType lensType, Continuation continuation) {
        super(continuation);
        this.lensType = lensType;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The high bit marks the call as a resumption.
        this.label |= Integer.MIN_VALUE;
        return LensType.run(this.lensType, this);
    }
}
