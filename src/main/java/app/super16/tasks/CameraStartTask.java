/*
 * Starts collecting the camera handler's focus-distance flow and hands each emitted value to a
 * ZoomLabelUpdater for the same activity. The collection runs through
 * CollectorDefaults.launchCollector with this block as its continuation. The block therefore stays
 * suspended for as long as that call does, and completes with Unit once it returns. label follows
 * the usual pattern: 0 on entry, and 1 after the collector call has suspended.
 */
package app.super16.tasks;

import app.collect.CollectorDefaults;
import kotlinx.coroutines.flow.Flow;
import app.strings.StringTable;
import com.pelnemex.super16.ui.Super16CameraActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class CameraStartTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Super16CameraActivity activity;

    public CameraStartTask(Super16CameraActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object arg, Object completion) {
        return ((CameraStartTask) create((Object) (CoroutineScope) arg, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    public int label;

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new CameraStartTask(activity, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                // The handler and its flow are read once per run; a handler swapped in later is
                // not seen by this collection.
                Flow focusDistance = activity.getCameraHandler().getFocusDistance();
                Function2 updater = new ZoomLabelUpdater(activity);
                // Set before the call, so a resume goes to case 1, where any failure from the
                // collection is rethrown.
                this.label = 1;
                Object outcome = CollectorDefaults.launchCollector(focusDistance, null, updater, this, 3);
                if (outcome == suspended) {
                    return suspended;
                }
                break;
            case 1:
                ResultKt.throwOnFailure(result);
                break;
            default:
                // Any label other than 0 or 1 means a resume this block cannot handle.
                throw new IllegalStateException(StringTable.lookup(-75677469514285L, StringTable.values));
        }
        return Unit.INSTANCE;
    }
}
