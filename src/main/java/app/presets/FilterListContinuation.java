/*
 * Continuation for PresetCollector.emit. It stores the value a suspended call resumed with and
 * sets the sign bit of label, so emit reuses this object and its saved fields instead of starting
 * again.
 */
package app.presets;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.flow.FlowCollector;

public final class FilterListContinuation extends ContinuationImpl {
    public final PresetCollector outer;
    public Object result;
    public int label;
    public FlowCollector flow;
    public List items;

    public FilterListContinuation(PresetCollector coro, Continuation p) {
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
