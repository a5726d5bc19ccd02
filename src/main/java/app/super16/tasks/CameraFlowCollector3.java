/*
 * Coroutine body run with a CoroutineScope receiver that starts collecting the activity camera
 * handler's primaryState stream through CollectorDefaults.launchCollector, using a CameraCollector
 * bound to the same activity. label 0 performs the launch and label 1 resumes after a suspended
 * launch. Both routes complete with Unit.
 */
package app.super16.tasks;

import app.collect.CollectorDefaults;
import app.core2.ResultUtils;
import app.flow.StateStream;
import app.strings.StringTable;
import com.pelnemex.super16.ui.Super16CameraActivity;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class CameraFlowCollector3 extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * 0 means the launch has not happened yet and 1 means it is in progress or finished; other
     * values are rejected.
     */
    public int label;
    public final Super16CameraActivity this$0;

    public CameraFlowCollector3(Super16CameraActivity super16CameraActivity,
            Continuation continuation) {
        super(2, continuation);
        this.this$0 = super16CameraActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation<?> continuation) {
        return new CameraFlowCollector3(this.this$0, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Only the continuation is passed on; the scope cast just checks the argument type before
        // create builds a fresh instance.
        return ((CameraFlowCollector3) create((CoroutineScope) obj,
                (Continuation<?>) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        int i = this.label;
        if (i != 0) {
            if (i != 1) {
                throw new IllegalStateException(
                        StringTable.lookup(-145200105134637L, StringTable.STRINGS));
            }
            // On resume, an exception from the collection comes back in the result and is rethrown
            // here.
            ResultUtils.throwOnFailure(obj);
        } else {
            ResultUtils.throwOnFailure(obj);
            StateStream primaryState = this.this$0.cameraHandler.primaryState;
            CameraCollector cameraCollector = new CameraCollector(this.this$0, null);
            // Recorded before launching so that a later resume skips the launch rather than
            // starting a second collector on primaryState.
            this.label = 1;
            // A COROUTINE_SUSPENDED result is returned as is, leaving this coroutine paused until
            // launchCollector resumes it.
            if (CollectorDefaults.launchCollector(
                    primaryState, null, cameraCollector,
                    this, 3) == coroutine_suspended)
                return coroutine_suspended;
        }
        return Unit.INSTANCE;
    }
}
