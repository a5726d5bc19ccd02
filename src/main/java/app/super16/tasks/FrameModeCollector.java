/*
 * Passes each FrameMode through unchanged, but only after the camera activity's permissionsReady
 * deferred has completed. create stores the incoming mode in the frameMode field. invokeSuspend
 * then awaits the deferred and returns that same mode, so modes emitted before the deferred
 * completes are held back until it does. state 0 starts the wait and state 1 resumes after it.
 */
package app.super16.tasks;

import com.pelnemex.super16.FrameMode;
import com.pelnemex.super16.ui.Super16CameraActivity;

import kotlin.coroutines.Continuation;

import app.core2.ResultUtils;
import app.functions.BinaryFunction;
import kotlin.Unit;
import app.strings.StringTable;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CompletableDeferred;

public final class FrameModeCollector extends SuspendLambda implements BinaryFunction<Object, Object, Object> {
    public final Super16CameraActivity activity;
    public Object frameMode;
    public int state;

    public FrameModeCollector(Super16CameraActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        FrameModeCollector frameModeCollector = new FrameModeCollector(this.activity, continuation);
        // The incoming value is kept in a field because invokeSuspend receives only the resume
        // value, not the mode.
        frameModeCollector.frameMode = obj;
        return frameModeCollector;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        FrameModeCollector frameModeCollector = (FrameModeCollector) create((FrameMode) obj, (Continuation) obj2);
        return frameModeCollector.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        int i = this.state;
        FrameMode frameMode;
        if (i == 0) {
            ResultUtils.throwOnFailure(obj);
            frameMode = (FrameMode) this.frameMode;
            CompletableDeferred awaitableConfig = this.activity.getPermissionsReady();
            // The mode is written back to the field before the await, because the local variable
            // does not survive a suspension; the else branch reads it from there.
            this.frameMode = frameMode;
            this.state = 1;
            // If the deferred has already completed, await returns without suspending and the mode
            // is returned at once.
            if (awaitableConfig.await(this) == coroutineSingletons) {
                return coroutineSingletons;
            }
        } else {
            if (i != 1) {
                throw new IllegalStateException(StringTable.get(-79263767206445L, StringTable.data));
            }
            frameMode = (FrameMode) this.frameMode;
            ResultUtils.throwOnFailure(obj);
        }
        // The result is the same FrameMode object that was passed in; for example, FILM_8MM_RAW in
        // gives FILM_8MM_RAW out after the wait.
        return frameMode;
    }
}
