/*
 * One-argument suspend block that awaits activity.closeCamera and then completes with Unit. label
 * is 0 before the first run and 1 after closeCamera has suspended once, so the later resume skips
 * straight to the result check.
 */
package app.super16.tasks;

import app.strings.StringTable;
import com.pelnemex.super16.ui.Super16CameraActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

public final class CameraStartSuspend extends SuspendLambda implements Function1<Object, Object> {
    public final Super16CameraActivity activity;

    public CameraStartSuspend(Super16CameraActivity activity, Continuation continuation) {
        super(1, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Continuation continuation) {
        return new CameraStartSuspend(activity, continuation);
    }

    @Override
    public final Object invoke(Object obj) {
        // A fresh instance from create is started on each call, so one object is never reused
        // across runs.
        return ((CameraStartSuspend) create((Continuation) obj)).invokeSuspend(Unit.INSTANCE);
    }

    public int label;

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                this.label = 1;
                Object obj = activity.closeCamera(this);
                if (obj == suspended) {
                    return suspended;
                }
                // closeCamera finished without suspending, so the block completes on the spot.
                return Unit.INSTANCE;
            case 1:
                // Rethrows any failure that closeCamera delivered when it resumed this block.
                ResultKt.throwOnFailure(result);
                return Unit.INSTANCE;
            default:
                throw new IllegalStateException(StringTable.lookup(-149701230860845L, StringTable.values));
        }
    }
}
