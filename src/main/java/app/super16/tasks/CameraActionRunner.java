/*
 * Runs the camera activity's selectFirstFrameMode as a one-argument suspend lambda that completes
 * with Unit without ever suspending.
 */
package app.super16.tasks;

import app.core2.ResultUtils;
import com.pelnemex.super16.ui.Super16CameraActivity;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

public final class CameraActionRunner extends SuspendLambda implements Function1<Object, Object> {
    public final Super16CameraActivity this$0;

    public CameraActionRunner(Super16CameraActivity super16CameraActivity, Continuation continuation) {
        super(1, continuation);
        this.this$0 = super16CameraActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        // Casts the argument to a continuation and builds a new instance through create before
        // running it, so one lambda object can be invoked more than once.
        return ((CameraActionRunner) create((Continuation<?>) obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Continuation<?> continuation) {
        return new CameraActionRunner(this.this$0, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows the failure carried by the resume value, if there is one, so
        // selectFirstFrameMode runs only on a successful start.
        ResultUtils.throwOnFailure(obj);
        this.this$0.selectFirstFrameMode();
        return Unit.INSTANCE;
    }
}
