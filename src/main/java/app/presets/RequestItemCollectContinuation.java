/*
 * Continuation for RequestItemCollector.emit. Between suspensions the flow, item and items fields
 * hold whichever values the current label needs. invokeSuspend stores the outcome and sets label's
 * sign bit so emit resumes with this object.
 */
package app.presets;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.flow.FlowCollector;

public final class RequestItemCollectContinuation extends ContinuationImpl {
    public final RequestItemCollector outer;
    public Object result;
    public int label;
    public FlowCollector flow;
    public Object item;
    public List items;

    public RequestItemCollectContinuation(RequestItemCollector coro, Continuation p) {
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
