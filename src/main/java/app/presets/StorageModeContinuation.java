package app.presets;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation frame of PresetCollector.emit mode 2 (forward only in STORE mode): the result and the label. */
public final class StorageModeContinuation extends ContinuationImpl {
    public final PresetCollector outer;
    public Object result;
    public int label;

    public StorageModeContinuation(PresetCollector coro, Continuation p) {
        super(p);
        outer = coro;
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        result = outcome;
        label |= Integer.MIN_VALUE;
        return outer.emit(null, this);
    }
}
