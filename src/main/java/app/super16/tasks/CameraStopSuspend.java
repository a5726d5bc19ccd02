/*
 * One-argument suspend block that calls selectFirstFrameMode on its activity and ends; it never
 * suspends.
 */
package app.super16.tasks;

import com.pelnemex.super16.ui.Super16CameraActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

public final class CameraStopSuspend extends SuspendLambda implements Function1<Object, Object> {
    public final Super16CameraActivity activity;

    public CameraStopSuspend(Super16CameraActivity activity, Continuation continuation) {
        super(1, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Continuation continuation) {
        return new CameraStopSuspend(activity, continuation);
    }

    @Override
    public final Object invoke(Object obj) {
        // The result of invokeSuspend is dropped and Unit is returned directly. This is consistent
        // because invokeSuspend has no suspension point and always yields Unit.
        CameraStopSuspend create = (CameraStopSuspend) create((Continuation) obj);
        Unit unit = Unit.INSTANCE;
        create.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Throws if the block was started with a failed result instead of Unit.
        ResultKt.throwOnFailure(result);
        activity.selectFirstFrameMode();
        return Unit.INSTANCE;
    }
}
