/*
 * Suspends once on activity.closeCamera and completes with Unit after that call finishes. A
 * failure from closeCamera surfaces through throwOnFailure on resumption.
 */
package app.super16.tasks;

import com.pelnemex.super16.ui.Super16CameraActivity;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

public final class CameraStartCoroutine2 extends SuspendLambda implements Function1<Object, Object> {

    public final Super16CameraActivity activity;
    /**
     * 0 before closeCamera is called, 1 once it has been called and may have suspended.
     */
    public int label;

    public CameraStartCoroutine2(Super16CameraActivity activity, Continuation continuation) {
        super(1, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Continuation continuation) {
        return new CameraStartCoroutine2(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object continuation) {
        return ((CameraStartCoroutine2) create((Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                // Set before the call so that, if closeCamera suspends and later resumes this
                // continuation, the body goes to case 1.
                this.label = 1;
                Object releaseCamera = this.activity.closeCamera(this);
                // On suspension the marker goes back to the caller. Otherwise the switch exits and
                // Unit is returned at once.
                if (releaseCamera == coroutineSingletons) return coroutineSingletons;
                break;
            case 1:
                // Rethrows any failure that closeCamera resumed with.
                ResultKt.throwOnFailure(result);
                break;
            default:
                // Reached only if invokeSuspend is entered with a label other than 0 or 1.
                throw new IllegalStateException(i6.a_2.b(-165506710510125L, i6.a_2.a));
        }
        return Unit.INSTANCE;
    }
}
