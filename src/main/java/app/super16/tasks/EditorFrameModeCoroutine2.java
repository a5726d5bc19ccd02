/*
 * Recomputes the editor's block state once. It takes the current frame mode and the view model's
 * preset and passes both to PurchaseManager.updateBlockState, suspending until that call finishes.
 */
package app.super16.tasks;

import app.filter.CameraPreset;
import app.player.PurchaseManager;
import com.pelnemex.super16.FrameMode;
import com.pelnemex.super16.ui.Super16EditorActivity;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class EditorFrameModeCoroutine2 extends SuspendLambda implements Function2<Object, Object, Object> {

    public final Super16EditorActivity activity;
    public int label;

    public EditorFrameModeCoroutine2(Super16EditorActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The scope argument is ignored.
        return new EditorFrameModeCoroutine2(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((EditorFrameModeCoroutine2) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                PurchaseManager purchaseManager = PurchaseManager.instance;
                // getReplayCache returns what the shared flow currently replays without waiting,
                // so an empty cache gives null instead of suspending.
                FrameMode frameMode = (FrameMode) CollectionsKt.firstOrNull(activity.getFrameModeFlow().getReplayCache());
                if (frameMode == null) {
                    // For example, an editor opened before any mode has been emitted checks
                    // FILM_SUPER16MM_RAW.
                    frameMode = FrameMode.FILM_SUPER16MM_RAW;
                }

                CameraPreset preset = activity.getEditorViewModel().getPreset();
                // Set before the call so that a resumption after suspension goes to case 1.
                this.label = 1;
                Object obj = purchaseManager.updateBlockState(frameMode, preset, this);
                if (obj == coroutineSingletons) return coroutineSingletons;
                break;

            case 1:
                // Rethrows any failure that updateBlockState resumed with.
                ResultKt.throwOnFailure(result);
                break;

            default:
                throw new IllegalStateException(i6.a_2.b(-71674559994413L, i6.a_2.a));
        }
        return Unit.INSTANCE;
    }
}
