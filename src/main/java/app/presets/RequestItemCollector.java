/*
 * Wraps a FlowCollector. For each list emitted it fetches a Boolean from RemoteConfigFetcher,
 * builds a new list with RequestItem(1, flag) followed by the original items, and emits that to
 * repo.getEvents(). It then forwards the original list unchanged to the wrapped collector. Labels
 * 1, 2 and 3 mark resumes after the fetch, the events emit and the final emit.
 */
package app.presets;

import app.config.RemoteConfigFetcher;
import app.core2.ResultUtils;

import com.pelnemex.super16.presets.RequestItem;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.flow.MutableSharedFlow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.FlowCollector;

public final class RequestItemCollector implements FlowCollector {
    public final AuthViewModel repo;
    public final FlowCollector upstream;

    public RequestItemCollector(FlowCollector flowCollector, AuthViewModel repo) {
        this.upstream = flowCollector;
        this.repo = repo;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        RequestItemCollectContinuation requestItemCollectContinuation;
        // A resumed call carries the flag bit in its label; otherwise a fresh continuation starts
        if (continuation instanceof RequestItemCollectContinuation) {
            requestItemCollectContinuation = (RequestItemCollectContinuation) continuation;
            int i = requestItemCollectContinuation.label;
            // The sign bit is set only by RequestItemCollectContinuation.invokeSuspend, so
            // clearing it restores the saved label; an unflagged continuation belongs to the
            // caller and gets wrapped.
            if ((i & Integer.MIN_VALUE) != 0) {
                requestItemCollectContinuation.label = i - Integer.MIN_VALUE;
            } else {
                requestItemCollectContinuation = new RequestItemCollectContinuation(this, continuation);
            }
        } else {
            requestItemCollectContinuation = new RequestItemCollectContinuation(this, continuation);
        }
        Object outcome = requestItemCollectContinuation.result;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // The collector that receives each list unchanged at the end.
        FlowCollector flowCollector = this.upstream;
        List list;
        RequestItemCollector requestItemCollector;
        switch (requestItemCollectContinuation.label) {
            case 0:
                ResultUtils.throwOnFailure(outcome);
                list = (List) value;
                RemoteConfigFetcher remoteConfigHolder = RemoteConfigFetcher.INSTANCE;
                // In state 1, flow holds this collector, item holds the wrapped collector and
                // items holds the list.
                requestItemCollectContinuation.flow = this;
                requestItemCollectContinuation.item = flowCollector;
                requestItemCollectContinuation.items = list;
                requestItemCollectContinuation.label = 1;
                outcome = remoteConfigHolder.fetchBooleanValue(requestItemCollectContinuation);
                if (outcome == coroutineSingletons) {
                    return coroutineSingletons;
                }
                requestItemCollector = this;
                break;
            case 1:
                list = requestItemCollectContinuation.items;
                flowCollector = (FlowCollector) requestItemCollectContinuation.item;
                requestItemCollector = (RequestItemCollector) requestItemCollectContinuation.flow;
                ResultUtils.throwOnFailure(outcome);
                break;
            case 2:
                // In state 2 the roles change: item holds the list and flow holds the wrapped
                // collector.
                list = (List) requestItemCollectContinuation.item;
                flowCollector = requestItemCollectContinuation.flow;
                ResultUtils.throwOnFailure(outcome);
                // References are cleared before the last emit so the continuation does not keep
                // them alive while waiting.
                requestItemCollectContinuation.flow = null;
                requestItemCollectContinuation.item = null;
                requestItemCollectContinuation.label = 3;
                if (flowCollector.emit(list, requestItemCollectContinuation) == coroutineSingletons) {
                    return coroutineSingletons;
                }
                return Unit.INSTANCE;
            case 3:
                ResultUtils.throwOnFailure(outcome);
                return Unit.INSTANCE;
            default:
                throw new IllegalStateException(i6.a_2.b(-15659596519981L, i6.a_2.a));
        }
        // Worked case: a list [a, b] and a fetched value true give the events flow [RequestItem(1,
        // true), a, b], while the wrapped collector still receives [a, b].
        boolean booleanValue = ((Boolean) outcome).booleanValue();
        MutableSharedFlow frameModeStore = requestItemCollector.repo.getEvents();
        List plus = CollectionsKt.plus(CollectionsKt.listOf(new RequestItem(1, booleanValue)), (Iterable) list);
        // State 2 needs only the wrapped collector and the list, so items is dropped.
        requestItemCollectContinuation.flow = flowCollector;
        requestItemCollectContinuation.item = list;
        requestItemCollectContinuation.items = null;
        requestItemCollectContinuation.label = 2;
        // The events emit must finish, or be resumed in case 2, before the list is passed on, so
        // the events flow always sees a list first.
        if (frameModeStore.emit(plus, requestItemCollectContinuation) == coroutineSingletons) {
            return coroutineSingletons;
        }
        requestItemCollectContinuation.flow = null;
        requestItemCollectContinuation.item = null;
        requestItemCollectContinuation.label = 3;
        if (flowCollector.emit(list, requestItemCollectContinuation) == coroutineSingletons) {
            return coroutineSingletons;
        }
        return Unit.INSTANCE;
    }
}
