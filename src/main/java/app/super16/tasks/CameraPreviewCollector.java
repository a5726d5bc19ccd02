/*
 * Watches the camera handler's fps value and applies each new value once a preview surface exists.
 * ObservableFlows.intFlow turns getFpsValue() into a Flow of Integer. CameraSurfaceWaiter2 holds
 * each value back until activity.previewSurface is set, and CameraSurfaceVersionUpdater then
 * applies it. The coroutine suspends once, inside CollectorDefaults.launchCollector.
 */
package app.super16.tasks;

import app.collect.CollectorDefaults;
import app.player.ObservableFlows;
import com.pelnemex.super16.ui.Super16CameraActivity;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

public final class CameraPreviewCollector extends SuspendLambda implements Function2<Object, Object, Object> {

    public final Super16CameraActivity activity;
    public int label;

    public CameraPreviewCollector(Super16CameraActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        // The scope argument is not stored, because the body needs only the activity.
        CameraPreviewCollector collector = new CameraPreviewCollector(this.activity, continuation);
        return collector;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((CameraPreviewCollector) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        final CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (label) {
            case 0:
                ResultKt.throwOnFailure(result);
                Super16CameraActivity cameraActivity = activity;
                // Because of mapLatest, a new fps value that arrives while the waiter is still
                // polling cancels that wait. For example, if 30 and then 60 arrive before the
                // surface exists, only 60 reaches the updater.
                Flow<Integer> versions = FlowKt.mapLatest(ObservableFlows.intFlow(cameraActivity.getCameraHandler().getFpsValue()), new CameraSurfaceWaiter2(cameraActivity, null));
                CameraSurfaceVersionUpdater versionUpdater = new CameraSurfaceVersionUpdater(cameraActivity, null);
                this.label = 1;
                // The updater goes in the third position and the second is left null. If the call
                // suspends, the body resumes at label 1 and only checks for failure.
                Object collected = CollectorDefaults.launchCollector(versions, null, versionUpdater, this, 3);
                if (collected == coroutineSingletons) return coroutineSingletons;
                break;

            case 1:
                ResultKt.throwOnFailure(result);
                break;

            default:
                throw new IllegalStateException(i6.a_2.b(-159871713417773L, i6.a_2.a));
        }
        return Unit.INSTANCE;
    }
}
