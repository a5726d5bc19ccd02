/*
 * Links PurchaseManager.priceText to the camera screen's status text. On first entry, the
 * coroutine hands that flow and a StatusTextUpdater2 bound to the activity to
 * CollectorDefaults.launchCollector. It finishes with Unit once that call completes. state is the
 * resume point: 0 before the call and 1 after it.
 */
package app.super16.tasks;

import com.pelnemex.super16.ui.Super16CameraActivity;

import kotlin.coroutines.Continuation;

import app.collect.CollectorDefaults;
import app.core2.ResultUtils;
import kotlinx.coroutines.flow.Flow;
import app.functions.BinaryFunction;
import app.player.PurchaseManager;
import kotlin.Unit;
import app.strings.StringTable;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;

public final class CameraPipelineCoroutine extends SuspendLambda implements BinaryFunction<Object, Object, Object> {
    public final Super16CameraActivity activity;
    public int state;

    public CameraPipelineCoroutine(Super16CameraActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CameraPipelineCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Every invoke builds a fresh instance through create, so state starts at 0 each time; the
        // scope argument is cast but not kept.
        return ((CameraPipelineCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        int i = this.state;
        if (i == 0) {
            ResultUtils.throwOnFailure(obj);
            Flow flow = PurchaseManager.priceText;
            StatusTextUpdater2 statusTextUpdater2 = new StatusTextUpdater2(this.activity, null);
            // state becomes 1 before the call, so a resumed invokeSuspend takes the else branch
            // rather than launching a second collector.
            this.state = 1;
            // When launchCollector suspends, the suspended marker is passed straight up so the
            // caller waits until this continuation is resumed.
            if (CollectorDefaults.launchCollector(flow, null, statusTextUpdater2, this, 3) == coroutineSingletons) {
                return coroutineSingletons;
            }
        } else {
            // Only states 0 and 1 are valid; any other value means an invalid resumption and
            // throws.
            if (i != 1) {
                throw new IllegalStateException(StringTable.get(-152570269014573L, StringTable.data));
            }
            ResultUtils.throwOnFailure(obj);
        }
        return Unit.INSTANCE;
    }
}
