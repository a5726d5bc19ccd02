/*
 * Suspends once on activity.closeCamera and finishes with Unit afterwards. A failed resumption is
 * rethrown by throwOnFailure in case 1.
 */
package app.super16.tasks;

import com.pelnemex.super16.ui.Super16CameraActivity;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

public final class CameraStartCoroutine3 extends SuspendLambda implements Function1<Object, Object> {

    public final Super16CameraActivity activity;
    /**
     * 0 on first entry, 1 when resuming after closeCamera.
     */
    public int label;

    public CameraStartCoroutine3(Super16CameraActivity activity, Continuation continuation) {
        super(1, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Continuation continuation) {
        return new CameraStartCoroutine3(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object continuation) {
        return ((CameraStartCoroutine3) create((Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                // Must be set before the call, because closeCamera may resume this continuation
                // and the body has to land in case 1.
                this.label = 1;
                Object releaseObj = this.activity.closeCamera(this);
                // When closeCamera finishes without suspending, control falls through to return
                // Unit directly.
                if (releaseObj == coroutineSingletons) return coroutineSingletons;
                break;
            case 1:
                ResultKt.throwOnFailure(result);
                break;
            default:
                // Reached only if invokeSuspend is entered with a label other than 0 or 1.
                throw new IllegalStateException(i6.a_2.b(-80492127853101L, i6.a_2.a));
        }
        return Unit.INSTANCE;
    }
}
