/*
 * One-argument suspend lambda that waits for the camera activity's closeCamera to finish and then
 * completes with Unit. label 0 calls closeCamera with this object as its continuation, and label 1
 * is the re-entry after closeCamera suspended and finished.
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

public final class CameraStartLambda extends SuspendLambda implements Function1<Object, Object> {
    public int label;
    public final Super16CameraActivity this$0;

    public CameraStartLambda(Super16CameraActivity super16CameraActivity,
            Continuation continuation) {
        super(1, continuation);
        this.this$0 = super16CameraActivity;
    }

    @Override
    public final Continuation create(Continuation<?> continuation) {
        return new CameraStartLambda(this.this$0, continuation);
    }

    @Override
    public final Object invoke(Object obj) {
        return ((CameraStartLambda) create((Continuation<?>) obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        int i = this.label;
        // The shared string table is read once so the error lookup below can use it.
        String[] str = StringTable.STRINGS;
        if (i != 0) {
            if (i != 1) {
                throw new IllegalStateException(
                        StringTable.lookup(-77872197802541L, str));
            }
            // An exception that closeCamera finished with arrives here as a failed result and is
            // rethrown to the caller.
            ResultUtils.throwOnFailure(obj);
        } else {
            ResultUtils.throwOnFailure(obj);
            // Stored before the call because closeCamera may resume this object later; the stored
            // 1 makes that resume go to the result check instead of closing again.
            this.label = 1;
            // If closeCamera suspends, the marker is returned so the caller knows the close is
            // still running.
            if (this.this$0.closeCamera(this) == coroutine_suspended)
                return coroutine_suspended;
        }
        return Unit.INSTANCE;
    }
}
