/*
 * Feeds the flow returned by RemoteSettingFlow.histogramSetting into a HistogramSettingCoroutine
 * bound to the camera activity, using CollectorDefaults.launchCollector. Like the other
 * two-argument coroutines here, it is a two-step state machine. In state 0 it starts the
 * collector. In state 1 it has been resumed after that call, and it returns Unit. No value from
 * the flow is read in this class.
 */
package app.super16.tasks;

import com.pelnemex.super16.ui.Super16CameraActivity;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.Flow;
import app.config.RemoteConfigFetcher;
import app.collect.CollectorDefaults;
import app.core2.ResultUtils;
import app.functions.BinaryFunction;
import kotlin.Unit;
import app.strings.StringTable;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class CameraSetupCoroutine2 extends SuspendLambda implements BinaryFunction<Object, Object, Object> {
    public final Super16CameraActivity activity;
    public int state;

    public CameraSetupCoroutine2(Super16CameraActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CameraSetupCoroutine2(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // create gives a new instance with state 0, so each invoke runs the body from the top; the
        // CoroutineScope argument is only cast.
        CameraSetupCoroutine2 cameraSetupCoroutine2 = (CameraSetupCoroutine2) create((CoroutineScope) obj, (Continuation) obj2);
        return cameraSetupCoroutine2.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        int i = this.state;
        Unit unit = Unit.INSTANCE;
        if (i == 0) {
            ResultUtils.throwOnFailure(obj);
            RemoteConfigFetcher remoteConfigFetcher = RemoteConfigFetcher.INSTANCE;
            // The source is the remote switch, fetched once off the main thread.
            Flow flow = RemoteSettingFlow.histogramSetting();
            HistogramSettingCoroutine histogramSettingCoroutine = new HistogramSettingCoroutine(this.activity, null);
            // The resume point is recorded before the call that may suspend, so resumption lands
            // in the else branch with state 1.
            this.state = 1;
            // If the collector call suspends, this method returns the suspended marker and
            // finishes later through the else branch.
            if (CollectorDefaults.launchCollector(flow, null, histogramSettingCoroutine, this, 3) == coroutineSingletons) {
                return coroutineSingletons;
            }
        } else {
            // A state outside 0 and 1 cannot come from this body's own transitions, so it throws
            // IllegalStateException.
            if (i != 1) {
                throw new IllegalStateException(StringTable.get(-113825369037357L, StringTable.data));
            }
            ResultUtils.throwOnFailure(obj);
        }
        // Both paths end here with Unit, which is the coroutine's result once the collector call
        // has completed.
        return unit;
    }
}
