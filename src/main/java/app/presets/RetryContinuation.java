package app.presets;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation frame for PresetCollector.emit; it holds the state emit needs across a suspension.
 */
public final class RetryContinuation extends ContinuationImpl {
    public final PresetCollector owner;
    public List values;
    public int stateFlags;
    public Q5.i collector;
    public Object result;

    public RetryContinuation(PresetCollector PresetCollector, Continuation continuation) {
        owner = PresetCollector;
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        // The sign bit flags a resumption. Emit receives this frame with result already set.
        stateFlags |= Integer.MIN_VALUE;
        return owner.emit(null, this);
    }
}
