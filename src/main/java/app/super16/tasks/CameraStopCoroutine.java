/*
 * Starts collecting the camera handler's focus-mode flow for the camera activity, with a
 * CameraKnobStateCoroutine over that activity receiving each value. It works as a two-argument
 * suspend lambda. Its invoke creates and runs a fresh copy, and its invokeSuspend branches on
 * state to begin the collection or to finish once resumed.
 */
package app.super16.tasks;

import kotlin.jvm.functions.Function2;
import app.collect.CollectorDefaults;
import kotlinx.coroutines.CoroutineScope;
import app.core2.ResultUtils;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.flow.Flow;
import app.functions.BinaryFunction;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import app.strings.StringTable;
import com.pelnemex.super16.ui.Super16CameraActivity;
import kotlin.coroutines.Continuation;

public final class CameraStopCoroutine extends SuspendLambda implements BinaryFunction<Object, Object, Object> {
    public int state;
    public final Super16CameraActivity activity;

    public CameraStopCoroutine(Super16CameraActivity super16CameraActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = super16CameraActivity;
    }

    @Override // app.functions.BinaryFunction
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((CameraStopCoroutine) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CameraStopCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        int i = this.state;
        if (i != 0) {
            if (i != 1) {
                throw new IllegalStateException(StringTable.decode(-156092142197293L, StringTable.key));
            }
            // Rethrows a failure delivered on resumption, so an exception from the collection
            // propagates to whoever awaits this coroutine.
            ResultUtils.throwOnFailure(obj);
        } else {
            // Checked before any work on the first run, so a failed start result propagates
            // instead of launching the collector.
            ResultUtils.throwOnFailure(obj);
            Super16CameraActivity super16CameraActivity = this.activity;
            Flow stopFlow = super16CameraActivity.getCameraHandler().getFocusMode();
            Function2 cameraCoroutine3 = new CameraKnobStateCoroutine(super16CameraActivity);
            this.state = 1;
            // A COROUTINE_SUSPENDED return is handed back unchanged so this coroutine suspends
            // until the launch resumes it.
            if (CollectorDefaults.launchCollector(stopFlow, null, cameraCoroutine3, this, 3) == coroutineSingletons) {
                return coroutineSingletons;
            }
        }
        return Unit.INSTANCE;
    }
}
