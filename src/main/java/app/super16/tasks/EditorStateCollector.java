/*
 * Keeps the editor's transition and filter state flows joined. It combines the two view-model
 * flows, with a ListObserverCoroutine as the combine transform, and collects the result with an
 * IdleSuspendStep that does nothing per value. Any effect therefore comes from the transform, and
 * collecting only keeps the combined flow running. The block suspends on
 * CollectorDefaults.launchCollector and completes with Unit when that call returns.
 */
package app.super16.tasks;

import app.collect.CollectorDefaults;
import kotlinx.coroutines.flow.Flow;
import app.strings.StringTable;
import com.pelnemex.super16.ui.Super16EditorActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class EditorStateCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Super16EditorActivity activity;

    public EditorStateCollector(Super16EditorActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object arg, Object completion) {
        return ((EditorStateCollector) create((Object) (CoroutineScope) arg, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    public int label;

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new EditorStateCollector(activity, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                Super16EditorActivity activity = this.activity;
                kotlin.jvm.functions.Function3 combineAction = new ListObserverCoroutine(activity, null, 1);
                // combine emits only after both flows have produced a value, and then again
                // whenever either one changes, passing the latest value of each.
                Flow combinedFlow = kotlinx.coroutines.flow.FlowKt.combine(activity.getEditorViewModel().getTransition(), activity.getEditorViewModel().getFilters(), combineAction);
                // Created with a null continuation; its create makes a bound copy for each value.
                IdleSuspendStep listObserverCoroutine = new IdleSuspendStep(2, null);
                this.label = 1;
                Object collect = CollectorDefaults.launchCollector(combinedFlow, null, listObserverCoroutine, this, 3);
                if (collect == suspended) {
                    return suspended;
                }
                break;
            case 1:
                ResultKt.throwOnFailure(result);
                break;
            default:
                // Only labels 0 and 1 are valid here.
                throw new IllegalStateException(StringTable.lookup(-67091829889581L, StringTable.values));
        }
        return Unit.INSTANCE;
    }
}
