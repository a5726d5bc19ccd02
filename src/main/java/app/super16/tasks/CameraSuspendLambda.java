/*
 * Suspend lambda that calls the camera activity's closeCamera, suspending until it finishes, and
 * then yields Unit. It uses two states, 0 for the first entry and 1 for the resume after a
 * suspended close, and rejects any other label with IllegalStateException.
 */
package app.super16.tasks;

import app.core2.ResultUtils;
import app.strings.StringTable;
import com.pelnemex.super16.ui.Super16CameraActivity;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

public final class CameraSuspendLambda extends SuspendLambda implements Function1<Object, Object> {
    public int label;
    public final Super16CameraActivity this$0;

    public CameraSuspendLambda(Super16CameraActivity super16CameraActivity,
            Continuation continuation) {
        super(1, continuation);
        this.this$0 = super16CameraActivity;
    }

    @Override
    public final Continuation create(Continuation<?> continuation) {
        return new CameraSuspendLambda(this.this$0, continuation);
    }

    @Override
    public final Object invoke(Object obj) {
        return ((CameraSuspendLambda) create((Continuation<?>) obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        int i = this.label;
        if (i != 0) {
            if (i != 1) {
                throw new IllegalStateException(
                        StringTable.lookup(-3753947175469L, StringTable.STRINGS));
            }
            // A failed close is delivered as the resume value and rethrown here, so the caller
            // sees the close error.
            ResultUtils.throwOnFailure(obj);
        } else {
            ResultUtils.throwOnFailure(obj);
            // Updated before the call so a resume from closeCamera goes to the label 1 branch and
            // closeCamera is not called twice.
            this.label = 1;
            // A COROUTINE_SUSPENDED result from closeCamera is returned directly; the result check
            // happens when the continuation is resumed.
            if (this.this$0.closeCamera(this) == coroutine_suspended)
                return coroutine_suspended;
        }
        return Unit.INSTANCE;
    }
}
