/*
 * Refreshes the purchase block state from the editor's current frame mode and preset. It reads the
 * first replayed value of the editor activity's frame-mode flow and falls back to
 * FILM_SUPER16MM_RAW when there is none. It then passes that mode and the view model's preset to
 * PurchaseManager.updateBlockState, suspending if that call does. state 0 runs the call and state
 * 1 resumes after it.
 */
package app.super16.tasks;

import com.pelnemex.super16.FrameMode;
import com.pelnemex.super16.ui.Super16EditorActivity;

import kotlin.coroutines.Continuation;

import app.core2.ResultUtils;
import app.filter.CameraPreset;
import app.functions.BinaryFunction;
import app.player.PurchaseManager;
import kotlin.Unit;
import app.collections.CollectionUtils;
import app.strings.StringTable;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;

public final class EditorFrameModeCoroutine extends SuspendLambda implements BinaryFunction<Object, Object, Object> {
    public final Super16EditorActivity activity;
    public int state;

    public EditorFrameModeCoroutine(Super16EditorActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new EditorFrameModeCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((EditorFrameModeCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        int i = this.state;
        if (i == 0) {
            ResultUtils.throwOnFailure(obj);
            PurchaseManager purchaseManager = PurchaseManager.instance;
            Super16EditorActivity super16EditorActivity = this.activity;
            // getOrNull(0, ...) yields the first cached value or null; for example, a replay cache
            // holding [FILM_4X3] gives FILM_4X3, while an empty cache gives null.
            FrameMode frameMode = (FrameMode) CollectionUtils.getOrNull(0, super16EditorActivity.getFrameModeFlow().getReplayCache());
            // An empty replay cache means no mode has been emitted yet. FILM_SUPER16MM_RAW is used
            // so that updateBlockState never receives null here.
            if (frameMode == null) {
                frameMode = FrameMode.FILM_SUPER16MM_RAW;
            }
            // The preset is read once, at this point, so a preset changed while updateBlockState
            // is suspended is not picked up by this run.
            CameraPreset preset = super16EditorActivity.getEditorViewModel().getPreset();
            this.state = 1;
            // updateBlockState is given this object as its continuation; the suspended marker is
            // passed upward and the body resumes with state 1.
            if (purchaseManager.updateBlockState(frameMode, preset, this) == coroutineSingletons) {
                return coroutineSingletons;
            }
        } else {
            if (i != 1) {
                throw new IllegalStateException(StringTable.get(-78593752308269L, StringTable.data));
            }
            // After resumption nothing more is done with the result, apart from this check, before
            // returning Unit.
            ResultUtils.throwOnFailure(obj);
        }
        return Unit.INSTANCE;
    }
}
