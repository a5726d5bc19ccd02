/*
 * Recomputes the purchase block state from the camera activity's current frame mode and active
 * filter preset. invoke creates a fresh instance for the same activity and starts it.
 * invokeSuspend is a two-step resume machine. Step 0 gathers the two inputs and calls
 * PurchaseManager.updateBlockState with this object as the continuation. If that call suspends,
 * step 1 runs when it resumes and only checks for failure.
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

public final class CameraFrameModeLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Super16CameraActivity activity;
    /**
     * Resume point: 0 means the update has not been called yet, 1 means it was called and this is
     * the resumption.
     */
    public int state;

    public CameraFrameModeLoader(Super16CameraActivity super16CameraActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = super16CameraActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CameraFrameModeLoader(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CameraFrameModeLoader) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (this.state) {
            case 0:
                ResultUtils.throwOnFailure(obj);
                PurchaseManager purchaseManager = PurchaseManager.instance;
                // Reads the first element of the frame-mode flow's replay cache. getOrNull yields
                // null when the cache is empty, for example before anything was emitted, and the
                // fallback below then applies.
                FrameMode frameMode = (FrameMode) CollectionsKt.getOrNull(this.activity.getFrameModeFlow().getReplayCache(), 0);
                if (frameMode == null) {
                    frameMode = FrameMode.FILM_SUPER16MM_RAW;
                }
                CameraPreset cameraPreset = this.activity.getPresetViewModel().activeFilter();
                // Set before the call so that a suspended update resumes into case 1 instead of
                // repeating the input gathering.
                this.state = 1;
                // COROUTINE_SUSPENDED means the update will resume this object later, so control
                // goes back to the caller now.
                if (purchaseManager.updateBlockState(frameMode, cameraPreset, this) == coroutineSingletons) {
                    return coroutineSingletons;
                }
                break;
            case 1:
                // Only failure is checked on resumption. Any value the update produced is
                // discarded and the task ends with Unit.
                ResultUtils.throwOnFailure(obj);
                break;
            // Any state other than 0 or 1 is treated as a corrupted resume and raises
            // IllegalStateException with a message from the string table.
            default:
                String b = StringTable.decode(-154743522466349L, StringTable.table);
                throw new IllegalStateException(b);
        }
        return Unit.INSTANCE;
    }
}
