/*
 * Holds an integer back until activity.previewSurface is non-null, then returns it unchanged.
 * While the surface is missing, it sleeps 50 ms with delay and checks again. The field count keeps
 * the value across each suspension.
 */
package app.super16.tasks;

import com.pelnemex.super16.ui.Super16CameraActivity;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.DelayKt;

public final class CameraSurfaceWaiter2 extends SuspendLambda implements Function2<Object, Object, Object> {
    public int label;
    /**
     * The value to hand back. It is written before every delay so that it survives resumption.
     */
    public int count;
    public final Super16CameraActivity activity;

    public CameraSurfaceWaiter2(Super16CameraActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object version, Continuation continuation) {
        CameraSurfaceWaiter2 waiter = new CameraSurfaceWaiter2(this.activity, continuation);
        waiter.count = ((Number) version).intValue();
        return waiter;
    }

    @Override
    public final Object invoke(Object version, Object continuation) {
        int intValue = ((Number) version).intValue();
        return ((CameraSurfaceWaiter2) create(Integer.valueOf(intValue), (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        int intValue;
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                intValue = this.count;
                break;

            case 1:
                // After a delay, the value is read back from the field rather than from result.
                intValue = this.count;
                ResultKt.throwOnFailure(result);
                break;

            default:
                throw new IllegalStateException(i6.a_2.b(-103861044910637L, i6.a_2.a));
        }
        // Polls until the preview surface is available
        while (this.activity.previewSurface == null) {
            // Stored before each delay, because locals are lost when the coroutine returns the
            // suspension marker.
            this.count = intValue;
            this.label = 1;
            // delay is cancellable, so cancelling the caller stops the polling here with a
            // CancellationException.
            Object obj = DelayKt.delay(50L, this);
            if (obj == coroutineSingletons) return coroutineSingletons;
        }
        // If the surface already exists on entry, the value returns with no delay. For example,
        // count 60 with a surface present returns 60 at once.
        return new Integer(intValue);
    }
}
