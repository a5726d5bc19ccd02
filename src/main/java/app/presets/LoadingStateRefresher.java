/*
 * Coroutine body, run with an AuthViewModel, that first awaits a Boolean from RemoteConfigFetcher
 * and, when it is false, sets the owner's storage mode to LOCAL_ONLY before the pipeline below
 * starts reading it. It then feeds every storage mode the owner publishes through PresetQueryFlow2
 * and collects the result with an EmptyListAction via CollectorDefaults. The label field is the
 * only progress state: 1 marks the fetch as pending and 2 the collection.
 */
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
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class LoadingStateRefresher extends SuspendLambda implements Function2<Object, Object, Object> {
    public int label;
    public final AuthViewModel owner;

    public LoadingStateRefresher(Continuation continuation, AuthViewModel owner) {
        super(2, continuation);
        this.owner = owner;
    }

    /**
     * Each start gets a new instance, so label begins at 0 and the run always begins with the
     * remote fetch.
     */
    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        return new LoadingStateRefresher(continuation, this.owner);
    }

    @Override
    public final Object invoke(Object scope, Object cont) {
        return ((LoadingStateRefresher) create((CoroutineScope) scope, (Continuation) cont)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        int label = this.label;
        // Label 1 resumes with the fetched value in result and falls through to the mode check;
        // label 2 means collection already ended; any other label throws.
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
        boolean remoteEnabled = (Boolean) result;
        AuthViewModel owner = this.owner;
        // Fall back to local presets when the remote source is off
        if (!remoteEnabled) {
            MutableStateFlow storageMode = owner.getStorageMode();
            StorageMode targetState = StorageMode.LOCAL_ONLY;
            storageMode.setValue(targetState);
        }
        // transformLatest cancels the running PresetQueryFlow2 whenever a new storage mode
        // arrives, and flowOn runs that upstream on the IO dispatcher; since the mode was set just
        // above, the first value collected already reflects the fallback.
        Flow var10000 = FlowKt.flowOn(FlowKt.transformLatest(owner.getStorageMode(), new PresetQueryFlow2(null, owner, 0)), Dispatchers.getIO());
        EmptyListAction collector = new EmptyListAction(2, null);
        this.label = 2;
        if (CollectorDefaults.launchCollector(var10000, null, (Function2) collector, this, 3) == suspended) {
            return suspended;
        }
        return Unit.INSTANCE;
    }
}
