/*
 * Coroutine body for the camera activity that collects the purchase manager's access state flow
 * through CollectorDefaults.collectSafely, handing it a BlockedStateHandler and a
 * ViewStateDispatcher, both bound to the activity. label holds the progress: state 0 starts
 * collecting, state 1 resumes after a suspension and rethrows any failure, and any other value
 * throws IllegalStateException.
 */
package app.super16.tasks;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.collect.CollectorDefaults;
import com.pelnemex.super16.ui.Super16CameraActivity;
import kotlin.coroutines.Continuation;
import app.player.PurchaseManager;
import app.strings.StringTable;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;

public final class CameraFlowCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Super16CameraActivity activity;
    public int label;

    public CameraFlowCollector(Super16CameraActivity super16CameraActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = super16CameraActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CameraFlowCollector(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CameraFlowCollector) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        int i = this.label;
        if (i == 0) {
            ResultKt.throwOnFailure(obj);
            kotlinx.coroutines.flow.Flow accessState = PurchaseManager.accessState;
            Super16CameraActivity super16CameraActivity = this.activity;
            // Both handlers are built fresh for each run, with the activity and a null
            // continuation.
            BlockedStateHandler blockedStateHandler = new BlockedStateHandler(super16CameraActivity, null);
            ViewStateDispatcher viewStateDispatcher = new ViewStateDispatcher(super16CameraActivity, null);
            // Set before the call so a resumption after suspension lands in the state 1 branch and
            // does not collect a second time.
            this.label = 1;
            if (CollectorDefaults.collectSafely(accessState, blockedStateHandler, viewStateDispatcher, this, 2) == coroutineSingletons) {
                return coroutineSingletons;
            }
        } else if (i != 1) {
            throw new IllegalStateException(StringTable.lookup(-159197403552301L, StringTable.table));
        } else {
            ResultKt.throwOnFailure(obj);
        }
        return Unit.INSTANCE;
    }
}
