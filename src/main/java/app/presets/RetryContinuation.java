/*
 * Continuation frame for PresetCollector.emit: invokeSuspend stores the resume result, flags the
 * frame and calls emit again with a null value and this frame.
 */
package app.presets;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.flow.FlowCollector;

public final class RetryContinuation extends ContinuationImpl {
    public final PresetCollector owner;
    public List values;
    public int label;
    public FlowCollector flow;
    public Object result;

    public RetryContinuation(PresetCollector PresetCollector, Continuation continuation) {
        super(continuation);
        owner = PresetCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        // The sign bit is the flag emit receives with this frame on re-entry; the resume point
        // stays in the low bits.
        label |= Integer.MIN_VALUE;
        return owner.emit(null, this);
    }
}
