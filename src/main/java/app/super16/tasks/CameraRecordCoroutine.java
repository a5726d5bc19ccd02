/*
 * Starts, for the camera activity, a collection of the camera handler's selected-stabilization
 * flow. Each value goes to a new CameraOverlayCoroutine built around the same activity. It runs as
 * a two-argument suspend lambda: invoke makes a fresh copy through create and drives it with
 * invokeSuspend, whose state field records whether it is starting or resuming after suspension.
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

public final class CameraRecordCoroutine extends SuspendLambda implements BinaryFunction<Object, Object, Object> {
    /**
     * Resume point: 0 before the first run and 1 once launchCollector has been called. Any other
     * value makes invokeSuspend throw IllegalStateException.
     */
    public int state;
    public final Super16CameraActivity activity;

    public CameraRecordCoroutine(Super16CameraActivity super16CameraActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = super16CameraActivity;
    }

    @Override // app.functions.BinaryFunction
    public final Object invoke(Object coroutineScope, Object continuation) {
        // A fresh copy is made for each call, so every invocation starts from state 0 instead of
        // reusing this instance's progress.
        return ((CameraRecordCoroutine) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CameraRecordCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        int i = this.state;
        if (i != 0) {
            if (i != 1) {
                throw new IllegalStateException(StringTable.decode(-112442389568045L, StringTable.key));
            }
            ResultUtils.throwOnFailure(obj);
        } else {
            ResultUtils.throwOnFailure(obj);
            Super16CameraActivity super16CameraActivity = this.activity;
            Flow recordFlow = super16CameraActivity.getCameraHandler().getSelectedStabilization();
            Function2 cameraCoroutine5 = new CameraOverlayCoroutine(super16CameraActivity);
            // Set before the call so that, if launchCollector suspends, the later resume lands in
            // the state-1 branch instead of starting a second collection.
            this.state = 1;
            if (CollectorDefaults.launchCollector(recordFlow, null, cameraCoroutine5, this, 3) == coroutineSingletons) {
                return coroutineSingletons;
            }
        }
        return Unit.INSTANCE;
    }
}
