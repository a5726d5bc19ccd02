/*
 * Coroutine body that builds a two-stage pipeline over the editor activity's frame mode flow and
 * launches its collection. Each FrameMode first goes through EditorFrameModeLambda on the default
 * dispatcher, which can wait for pending editor work. The result then feeds
 * EditorFrameModeUpdater.update in the collecting coroutine's own context. Both stages use
 * mapLatest, so a newer frame mode cancels the stage still working on an older one.
 */
package app.super16.tasks;

import app.collect.CollectorDefaults;
import app.core2.ResultUtils;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.FlowKt;
import com.pelnemex.super16.FrameMode;
import app.strings.StringTable;
import com.pelnemex.super16.ui.Super16EditorActivity;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.Flow;

public final class EditorFlowCollector2 extends SuspendLambda implements Function2<Object, Object, Object> {
    public int label;
    public final Super16EditorActivity this$0;

    public EditorFlowCollector2(Super16EditorActivity super16EditorActivity,
            Continuation continuation) {
        super(2, continuation);
        this.this$0 = super16EditorActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation<?> continuation) {
        return new EditorFlowCollector2(this.this$0, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The scope argument is only type-checked; create keeps just the continuation, and the
        // fresh instance starts at label 0.
        return ((EditorFlowCollector2) create((CoroutineScope) obj,
                (Continuation<?>) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        int i = this.label;
        if (i != 0) {
            if (i != 1) {
                throw new IllegalStateException(
                        StringTable.lookup(-112030072707629L, StringTable.STRINGS));
            }
            // The resume path after launchCollector suspended: a failed result is rethrown,
            // otherwise the body returns Unit.
            ResultUtils.throwOnFailure(obj);
        } else {
            ResultUtils.throwOnFailure(obj);
            // Each buffer(0, SUSPEND) is a rendezvous, so a stage passes a value on only when the
            // next stage is ready to take it. Together with mapLatest, a new frame mode replaces
            // an older pending one rather than queueing behind it.
            Super16EditorActivity super16EditorActivity = this.this$0;
            // Frame modes are first handled on the background dispatcher, then updated on the final context.
            Flow flow = FlowKt.flowOn(FlowKt.buffer(FlowKt.mapLatest(
                    FlowKt.flowOn(FlowKt.buffer(FlowKt.mapLatest(
                            super16EditorActivity.getFrameModeFlow(),
                            new EditorFrameModeLambda(super16EditorActivity, null)), 0, BufferOverflow.SUSPEND),
                            Dispatchers.getDefault()),
                    (mode, cont) -> new EditorFrameModeUpdater(super16EditorActivity).update((FrameMode) mode, (Continuation) cont)), 0, BufferOverflow.SUSPEND),
                    EmptyCoroutineContext.INSTANCE);
            // Set to 1 before launching, so a resume after suspension only checks the result.
            this.label = 1;
            // Unlike the camera collectors, no per-item collector lambda is passed, because the
            // update already happens inside the pipeline; null is given for both middle arguments
            // and 7 as the last.
            if (CollectorDefaults.launchCollector(
                    flow, null, null,
                    this, 7) == coroutine_suspended)
                return coroutine_suspended;
        }
        return Unit.INSTANCE;
    }
}
