/*
 * Wraps one call to activity.selectFirstFrameMode() as a one-argument suspend lambda whose body
 * never suspends.
 */
package app.super16.tasks;

import com.pelnemex.super16.ui.Super16CameraActivity;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

public final class CameraReleaseCoroutine extends SuspendLambda implements Function1<Object, Object> {

    public final Super16CameraActivity activity;

    public CameraReleaseCoroutine(Super16CameraActivity activity, Continuation continuation) {
        super(1, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Continuation continuation) {
        // A fresh instance per call, carrying only the activity.
        CameraReleaseCoroutine coroutine = new CameraReleaseCoroutine(this.activity, continuation);
        return coroutine;
    }

    @Override
    public final Object invoke(Object continuation) {
        CameraReleaseCoroutine coroutine = (CameraReleaseCoroutine) create((Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        // The body cannot return the suspension marker, so invoke runs it in place and returns
        // Unit itself.
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // On the first entry result is Unit, so this check passes unless a failure is passed in.
        ResultKt.throwOnFailure(result);
        this.activity.selectFirstFrameMode();
        return Unit.INSTANCE;
    }
}
