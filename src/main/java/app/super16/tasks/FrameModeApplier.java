/*
 * Opens the camera in a given FrameMode from a coroutine. It takes the activity's camera handler
 * and calls openCamera with the stored mode, a SuspendBlock built for the activity, and this block
 * as continuation. It completes with Unit once openCamera returns. label is 0 before the call and
 * 1 when resuming after openCamera has suspended.
 */
package app.super16.tasks;

import app.camera.CameraController2;
import app.flow.SuspendBlock;
import app.strings.StringTable;
import com.pelnemex.super16.FrameMode;
import com.pelnemex.super16.ui.Super16CameraActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.CoroutineScope;

public final class FrameModeApplier extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FrameMode mode;

    public FrameModeApplier(Super16CameraActivity activity, FrameMode mode, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.mode = mode;
    }

    public final Super16CameraActivity activity;

    @Override
    public final Object invoke(Object arg, Object completion) {
        return ((FrameModeApplier) create((Object) (CoroutineScope) arg, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The coroutine scope passed in is not kept; each new instance reuses the same activity
        // and mode.
        return new FrameModeApplier(activity, mode, continuation);
    }

    public int label;

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                // The handler is looked up on each run, so a run made after the handler changes
                // uses the current one.
                CameraController2 controller = activity.getCameraHandler();
                FrameMode frameMode = mode;
                Function3 block = new SuspendBlock(activity, 5);
                this.label = 1;
                if (controller.openCamera(frameMode, block, this) == suspended) {
                    return suspended;
                }
                break;
            case 1:
                // Rethrows a failure from openCamera delivered on resume.
                ResultKt.throwOnFailure(result);
                break;
            default:
                throw new IllegalStateException(StringTable.lookup(-163015629478445L, StringTable.values));
        }
        return Unit.INSTANCE;
    }
}
