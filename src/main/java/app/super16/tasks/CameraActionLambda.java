/*
 * Wraps one call to the camera activity's selectFirstFrameMode in a one-argument suspend lambda
 * whose body has no suspension point and finishes with Unit.
 */
package app.super16.tasks;

import app.core2.ResultUtils;
import com.pelnemex.super16.ui.Super16CameraActivity;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

public final class CameraActionLambda extends SuspendLambda implements Function1<Object, Object> {
    public final Super16CameraActivity this$0;

    public CameraActionLambda(Super16CameraActivity super16CameraActivity, Continuation continuation) {
        super(1, continuation);
        this.this$0 = super16CameraActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        // The only argument is the continuation; a fresh instance is made through create and run
        // with Unit as its resume value, so each call uses its own object.
        return ((CameraActionLambda) create((Continuation<?>) obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Continuation<?> continuation) {
        return new CameraActionLambda(this.this$0, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed resume value is rethrown before the activity is touched.
        ResultUtils.throwOnFailure(obj);
        this.this$0.selectFirstFrameMode();
        return Unit.INSTANCE;
    }
}
