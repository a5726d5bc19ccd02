/*
 * Tells the camera activity that its access state is now BLOCKED. invoke builds a fresh instance
 * bound to the same activity and runs its body at once, and the body makes that single
 * state-change call.
 */
package app.super16.tasks;

import com.pelnemex.super16.ui.Super16CameraActivity;

import app.player.BlockState;
import app.core2.ResultUtils;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class BlockedStateHandler extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Super16CameraActivity activity;

    public BlockedStateHandler(Super16CameraActivity super16CameraActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = super16CameraActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new BlockedStateHandler(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a Throwable or the cast throws, but create ignores it, so the
        // error's details never reach the body.
        return ((BlockedStateHandler) create((Throwable) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed resume value is rethrown here, before any state change is reported.
        ResultUtils.throwOnFailure(obj);
        Super16CameraActivity.onAccessStateChanged(this.activity, BlockState.BLOCKED);
        return Unit.INSTANCE;
    }
}
