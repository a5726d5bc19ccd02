/*
 * Coroutine body for the camera activity that merges the preset view model's transition and
 * filters flows and hands the merged flow to CollectorDefaults.collectSafely, so the preset list
 * is refilled whenever either value changes. Progress is kept in label: state 0 starts the
 * collection, state 1 is the resumption after the collection call had suspended, and any other
 * value throws IllegalStateException.
 */
package app.super16.tasks;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.collect.CollectorDefaults;
import com.pelnemex.super16.ui.Super16CameraActivity;
import kotlin.coroutines.Continuation;
import app.strings.StringTable;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

public final class CameraCollectCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Super16CameraActivity activity;
    public int label;

    public CameraCollectCoroutine(Super16CameraActivity super16CameraActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = super16CameraActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CameraCollectCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The scope argument is only cast, and create ignores it, so each call runs a fresh
        // instance bound to the given continuation, starting at state 0.
        return ((CameraCollectCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        int i = this.label;
        if (i == 0) {
            ResultKt.throwOnFailure(obj);
            Super16CameraActivity super16CameraActivity = this.activity;
            // combine emits once both flows have a value and then again on each new value from
            // either. Each time, it calls ListObserverCoroutine variant 0 with the latest
            // transition and filter list.
            Flow combinedFlow = FlowKt.combine(super16CameraActivity.getPresetViewModel().getTransition(), super16CameraActivity.getPresetViewModel().getFilters(), new ListObserverCoroutine(super16CameraActivity, null, 0));
            NoopCoroutine noopCoroutine = new NoopCoroutine(2, null);
            // Set before the call so that, if collectSafely suspends, the resumption takes the
            // state 1 branch and does not start a second collection.
            this.label = 1;
            if (CollectorDefaults.collectSafely(combinedFlow, null, noopCoroutine, this, 3) == coroutineSingletons) {
                return coroutineSingletons;
            }
        } else if (i != 1) {
            throw new IllegalStateException(StringTable.lookup(-80698286283309L, StringTable.table));
        } else {
            // On resumption a failed collection result is rethrown here; otherwise the body ends
            // with Unit.
            ResultKt.throwOnFailure(obj);
        }
        return Unit.INSTANCE;
    }
}
