package app.presets;

import app.collect.CollectorDefaults;
import app.config.RemoteConfigFetcher;
import app.core2.ResultUtils;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.Flow;

/**
 * This coroutine reads the remote flag first, then collects the query flow driven by storageMode
 * until that collection ends.
 */
public final class LoadingStateRefresher extends SuspendLambda implements Function2 {
    public int label;
    public final PresetRepository owner;

    public LoadingStateRefresher(Continuation continuation, PresetRepository owner) {
        super(2, continuation);
        this.owner = owner;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        return new LoadingStateRefresher(continuation, this.owner);
    }

    @Override
    public final Object invoke(Object scope, Object cont) {
        // Each call builds a fresh copy starting at label 0, so one instance can be invoked
        // repeatedly.
        return ((LoadingStateRefresher) create((CoroutineScope) scope, (Continuation) cont)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        int label = this.label;
        if (label != 0) {
            if (label != 1) {
                if (label != 2) {
                    throw new IllegalStateException(i6.a_2.b(-23708365232685L, i6.a_2.a));
                }
                ResultUtils.throwOnFailure(result);
                return Unit.INSTANCE;
            }
            ResultUtils.throwOnFailure(result);
        } else {
            ResultUtils.throwOnFailure(result);
            RemoteConfigFetcher fetcher = RemoteConfigFetcher.INSTANCE;
            this.label = 1;
            result = fetcher.fetchStringValue2(this);
            if (result == suspended) {
                return suspended;
            }
        }
        // The value comes either from the direct return or from the resume at label 1. A null
        // result would fail at unboxing.
        boolean remoteEnabled = (Boolean) result;
        PresetRepository owner = this.owner;
        // Fall back to local presets when the remote source is off
        if (!remoteEnabled) {
            Q5.l0_2 storageMode = owner.storageMode;
            ListState targetState = ListState.LOCAL_ONLY;
            storageMode.k(null, targetState);
        }
        // This flow is built after the LOCAL_ONLY update above, so storageMode has already been
        // written when collection starts.
        Flow var10000 = Q5.i0.l(Q5.i0.n(owner.storageMode, new PresetQueryFlow2(null, owner, 0)), N5.O.c);
        EmptyListAction collector = new EmptyListAction(2, null);
        this.label = 2;
        // The label is set before the call, so a resume at label 2 only rethrows a failure.
        if (CollectorDefaults.launchCollector$default(var10000, null, collector, this, 3) == suspended) {
            return suspended;
        }
        return Unit.INSTANCE;
    }
}
