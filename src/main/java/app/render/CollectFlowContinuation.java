/*
 * Starts one collection over the VideoRenderer's frameSource. The source first goes through
 * Q5.i0.f with -1. That result and a BooleanStateContinuation bound to the same renderer then go
 * to Q5.i0.m. The outcome is handed to a2.q_2.a together with a NoOpContinuation and this lambda.
 * The lambda has a single suspension point and finishes with Unit once that call returns or
 * resumes it.
 */
package app.render;

import app.strings.StringTable;

import Q5.i0;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class CollectFlowContinuation extends SuspendLambda implements Function2 {
    /**
     * 0 on first entry and 1 once a2.q_2.a has been called with this lambda. Any other value
     * throws IllegalStateException.
     */
    public int label;
    public final VideoRenderer videoRenderer;

    public CollectFlowContinuation(VideoRenderer videoRenderer, Continuation continuation) {
        super(2, continuation);
        this.videoRenderer = videoRenderer;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CollectFlowContinuation(this.videoRenderer, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((CollectFlowContinuation) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        int i = this.label;
        if (i == 0) {
            i1.e_2.C(obj);
            VideoRenderer videoRenderer = this.videoRenderer;
            R5.q_2 flow = i0.m(i0.f(videoRenderer.frameSource, -1), new BooleanStateContinuation(videoRenderer, null));
            // Its body only returns Unit, so it adds no work of its own to the collection.
            NoOpContinuation noOpContinuation = new NoOpContinuation(2, null);
            // Set before the call, so a resume after suspension takes the label 1 branch instead
            // of starting the collection a second time.
            this.label = 1;
            if (a2.q_2.a(flow, null, noOpContinuation, this, 3) == coroutine_suspended) {
                return coroutine_suspended;
            }
        } else if (i != 1) {
            throw new IllegalStateException(StringTable.lookup(-792700784745005L, StringTable.strings));
        } else {
            i1.e_2.C(obj);
        }
        return Unit.INSTANCE;
    }
}
