package app.presets;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Continuation frame of PresetCollector.emit mode 1 (the preset_loading_state expiry check): the
 * result, the label, and the collector, downstream and threshold kept across the query.
 */
public final class LoadingStateContinuation extends ContinuationImpl {
    public final PresetCollector outer;
    public Object result;
    public int label;
    public PresetCollector owner;
    public FlowCollector flow;
    public long threshold;

    public LoadingStateContinuation(PresetCollector coro, Continuation p) {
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
