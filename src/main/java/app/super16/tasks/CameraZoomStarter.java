/*
 * Subscribes the zoom label to the camera's zoom ratio. It wraps getZoomRatio() in a ZoomFlow and
 * collects that through CollectorDefaults.launchCollector. Each value goes to a ZoomLabelUpdater2,
 * which writes the formatted zoom onto the seek bar label and the status line. The block suspends
 * on that collector call and completes with Unit only after it returns.
 */
package app.super16.tasks;

import app.collect.CollectorDefaults;
import app.flow.ZoomFlow;
import app.strings.StringTable;
import com.pelnemex.super16.ui.Super16CameraActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class CameraZoomStarter extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Super16CameraActivity activity;

    public CameraZoomStarter(Super16CameraActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object arg, Object completion) {
        return ((CameraZoomStarter) create((Object) (CoroutineScope) arg, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    public int label;

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new CameraZoomStarter(activity, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                // Built with a null continuation, it acts as a template: ZoomLabelUpdater2.create
                // makes a new bound copy that holds each float value.
                Function2 labelUpdater = new ZoomLabelUpdater2(activity, null);
                ZoomFlow zoomFlow = new ZoomFlow(activity.getCameraHandler().getZoomRatio(), 0);
                // Set before the call, so a resume goes to case 1, where a failure from the
                // collection is rethrown.
                this.label = 1;
                Object collect = CollectorDefaults.launchCollector(zoomFlow, null, labelUpdater, this, 3);
                if (collect == suspended) {
                    return suspended;
                }
                break;
            case 1:
                ResultKt.throwOnFailure(result);
                break;
            default:
                // Only labels 0 and 1 are expected here.
                throw new IllegalStateException(StringTable.lookup(-27655440177709L, StringTable.values));
        }
        return Unit.INSTANCE;
    }
}
