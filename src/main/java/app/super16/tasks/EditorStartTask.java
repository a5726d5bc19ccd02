/*
 * Observes the purchase price state for the editor. create keeps the CoroutineScope it is given,
 * and invokeSuspend collects PurchaseManager.priceState through CollectorDefaults.launchCollector.
 * Each emitted PriceInfo is applied by a new ProgressStateApplier bound to that scope and the
 * activity. The block suspends on the collector call and completes with Unit after it returns.
 */
package app.super16.tasks;

import app.collect.CollectorDefaults;
import app.player.PurchaseManager;
import app.strings.StringTable;
import com.pelnemex.super16.ui.Super16EditorActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class EditorStartTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final Super16EditorActivity activity;

    public EditorStartTask(Super16EditorActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object arg, Object completion) {
        return ((EditorStartTask) create((Object) (CoroutineScope) arg, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    public int label;

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        EditorStartTask task = new EditorStartTask(activity, continuation);
        // The scope reaches the body only through this field, since invoke passes it to create and
        // then starts the body with Unit.
        task.scope = value;
        return task;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                CoroutineScope coroutineScope = (CoroutineScope) this.scope;
                // Each emission makes a new ProgressStateApplier; a value that is not a PriceInfo
                // makes the cast throw ClassCastException inside the collector. The lambda itself
                // never suspends.
                Function2<Object, Object, Object> applier = (state, cont) -> { new ProgressStateApplier(coroutineScope, activity).apply((app.player.PriceInfo) state); return Unit.INSTANCE; };
                this.label = 1;
                Object outcome = CollectorDefaults.launchCollector(PurchaseManager.priceState, null, applier, this, 3);
                if (outcome == suspended) {
                    return suspended;
                }
                break;
            case 1:
                // Rethrows a failure that the collection reports when it resumes this block.
                ResultKt.throwOnFailure(result);
                break;
            default:
                throw new IllegalStateException(StringTable.lookup(-154949680896557L, StringTable.values));
        }
        return Unit.INSTANCE;
    }
}
