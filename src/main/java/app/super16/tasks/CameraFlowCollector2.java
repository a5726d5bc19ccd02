/*
 * Builds and collects the camera's frame-mode pipeline for the activity. Each mode from
 * getFrameModeFlow passes through FrameModeCollector and then CameraDelayedCrashCoroutine, both on
 * Dispatchers.getDefault(). The result then goes to CameraFrameModeUpdater on the main dispatcher.
 * Every stage is a mapLatest, so a newer mode cancels whatever work is still running for an older
 * one. The coroutine suspends once, inside CollectorDefaults.launchCollector, and returns Unit
 * when that call completes.
 */
package app.super16.tasks;

import app.collect.CollectorDefaults;
import com.pelnemex.super16.ui.Super16CameraActivity;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

public final class CameraFlowCollector2 extends SuspendLambda implements Function2<Object, Object, Object> {

    public int label;
    /**
     * The CoroutineScope this lambda was started in. It is passed on to CameraFrameModeUpdater.
     */
    public Object scope;
    public final Super16CameraActivity activity;

    public CameraFlowCollector2(Super16CameraActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        CameraFlowCollector2 collector = new CameraFlowCollector2(this.activity, continuation);
        collector.scope = scope;
        return collector;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((CameraFlowCollector2) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                CoroutineScope scopeObj = (CoroutineScope) this.scope;
                // flowOn sets the context only for the stages above it that have none yet. The
                // inner flowOn therefore puts the first two mapLatest stages on the default
                // dispatcher, and the outer one puts CameraFrameModeUpdater on main. buffer(0,
                // SUSPEND) makes each handoff a rendezvous: a stage suspends until the next one
                // takes its value, instead of queueing values across the dispatcher switch.
                Flow frameModes = FlowKt.flowOn(
                        FlowKt.buffer(
                                FlowKt.mapLatest(
                                        FlowKt.flowOn(
                                                FlowKt.buffer(
                                                        FlowKt.mapLatest(
                                                                FlowKt.mapLatest(this.activity.getFrameModeFlow(), new FrameModeCollector(this.activity, null)),
                                                                new CameraDelayedCrashCoroutine(this.activity, null)),
                                                        0, BufferOverflow.SUSPEND),
                                                Dispatchers.getDefault()),
                                        (Function2) new CameraFrameModeUpdater(scopeObj, this.activity)),
                                0, BufferOverflow.SUSPEND),
                        Dispatchers.getMain());
                this.label = 1;
                // If launchCollector suspends, the marker is returned and the body later resumes
                // at label 1, where it only checks for failure.
                if (CollectorDefaults.launchCollector(frameModes, null, null, this, 7) == coroutineSingletons) return coroutineSingletons;
                break;
            case 1:
                ResultKt.throwOnFailure(result);
                break;
            default:
                // Reached only if invokeSuspend is entered with a label other than 0 or 1.
                throw new IllegalStateException(i6.a_2.b(-145406263564845L, i6.a_2.a));
        }
        return Unit.INSTANCE;
    }
}
