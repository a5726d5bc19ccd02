/*
 * Frame for a suspended FrameModeMap.process call, keeping two Task values, a TaskScope and the
 * resume label across suspensions. invokeSuspend stores the resumed result, sets the resumption
 * bit and calls process again with null first and this frame.
 */
package app.continuation;

import app.channel.Task;
import app.channel.TaskScope;
import app.suspend.ResumableFrame;

import kotlin.coroutines.Continuation;

public final class FourthContinuationState extends ResumableFrame {
    public Task first;
    public Task second;
    public TaskScope scope;
    public Object result;
    public int label;
    public final FrameModeMap frameModeMap;

    public FourthContinuationState(FrameModeMap frameModeMap, Continuation continuation) {
        super(continuation);
        this.frameModeMap = frameModeMap;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The high bit marks the call as a resumption.
        this.label |= Integer.MIN_VALUE;
        return this.frameModeMap.process(null, this);
    }
}
