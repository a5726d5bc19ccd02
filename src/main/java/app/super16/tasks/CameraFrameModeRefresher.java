/*
 * Refreshes the purchase block state from whatever frame mode and filter preset the camera
 * activity currently holds. Each invoke makes a new instance for the same activity and runs it.
 * invokeSuspend works in two steps. State 0 reads the inputs and hands them to
 * PurchaseManager.updateBlockState, passing this object as the continuation. State 1 is entered
 * only if that call suspended and later resumed.
 */
package app.super16.tasks;

import com.pelnemex.super16.FrameMode;
import com.pelnemex.super16.ui.Super16CameraActivity;

import app.filter.CameraPreset;
import app.player.PurchaseManager;
import app.core2.ResultUtils;
import app.strings.StringTable;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;

public final class CameraFrameModeRefresher extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Super16CameraActivity activity;
    /**
     * 0 before updateBlockState is called, 1 once it has been called. The switch below dispatches
     * on this value.
     */
    public int state;

    public CameraFrameModeRefresher(Super16CameraActivity super16CameraActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = super16CameraActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CameraFrameModeRefresher(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CameraFrameModeRefresher) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (this.state) {
            case 0:
                ResultUtils.throwOnFailure(obj);
                PurchaseManager purchaseManager = PurchaseManager.instance;
                // Index 0 of the replay cache is the frame mode used. An empty cache gives null
                // here, which is replaced by FILM_SUPER16MM_RAW on the next lines.
                FrameMode frameMode = (FrameMode) CollectionsKt.getOrNull(this.activity.getFrameModeFlow().getReplayCache(), 0);
                if (frameMode == null) {
                    frameMode = FrameMode.FILM_SUPER16MM_RAW;
                }
                // The active filter is read right after the frame mode, so both inputs come from
                // the same moment before any suspension.
                CameraPreset cameraPreset = this.activity.getPresetViewModel().activeFilter();
                // Must be written before the update call: if it suspends, the next invokeSuspend
                // has to land in case 1.
                this.state = 1;
                // A suspending update returns COROUTINE_SUSPENDED, and this task returns the same
                // marker so its caller also stops waiting synchronously.
                if (purchaseManager.updateBlockState(frameMode, cameraPreset, this) == coroutineSingletons) {
                    return coroutineSingletons;
                }
                break;
            case 1:
                // The update's outcome is checked only for failure and then dropped.
                ResultUtils.throwOnFailure(obj);
                break;
            default:
                // Reached only for a state outside 0 and 1, and it throws IllegalStateException
                // with a string-table message.
                String b = StringTable.decode(-1645118233133L, StringTable.table);
                throw new IllegalStateException(b);
        }
        return Unit.INSTANCE;
    }
}
