/*
 * Coroutine body with a CoroutineScope receiver that hands the activity camera handler's
 * secondaryState stream to CollectorDefaults.launchCollector, paired with a
 * SecondaryStateCollector bound to the same activity. It is a two-step state machine: label 0
 * starts the collection, and label 1 is the re-entry after launchCollector suspended. Both paths
 * end with Unit.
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

public final class CameraAltFlowCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Resume point: 0 before the collector is launched, 1 after launchCollector has been called;
     * any other value reaches the IllegalStateException.
     */
    public int label;
    public final Super16CameraActivity this$0;

    public CameraAltFlowCollector(Super16CameraActivity super16CameraActivity,
            Continuation continuation) {
        super(2, continuation);
        this.this$0 = super16CameraActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation<?> continuation) {
        return new CameraAltFlowCollector(this.this$0, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The scope argument is cast but not kept, because create ignores it; the new instance
        // starts at label 0.
        return ((CameraAltFlowCollector) create((CoroutineScope) obj,
                (Continuation<?>) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        int i = this.label;
        if (i != 0) {
            if (i != 1) {
                throw new IllegalStateException(
                        StringTable.lookup(-165300552079917L, StringTable.STRINGS));
            }
            // Resume path: a failure from the suspended launchCollector call is rethrown here,
            // otherwise the body just returns Unit.
            ResultUtils.throwOnFailure(obj);
        } else {
            ResultUtils.throwOnFailure(obj);
            StateStream secondaryState = this.this$0.cameraHandler.secondaryState;
            SecondaryStateCollector secondaryStateCollector = new SecondaryStateCollector(this.this$0, null);
            // Set before the call so that, if launchCollector suspends and later resumes this
            // continuation, invokeSuspend takes the label 1 branch instead of launching a second
            // collector.
            this.label = 1;
            // When launchCollector returns COROUTINE_SUSPENDED, the marker is passed up unchanged,
            // which is how the caller learns this body has paused.
            if (CollectorDefaults.launchCollector(
                    secondaryState, null, secondaryStateCollector,
                    this, 3) == coroutine_suspended)
                return coroutine_suspended;
        }
        return Unit.INSTANCE;
    }
}
