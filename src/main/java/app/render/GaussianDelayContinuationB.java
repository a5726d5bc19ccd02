/*
 * Draws a random number centred on 100 from the VideoRenderer's Random and passes it to N5.F_2.j,
 * then sets renderState.ready to false. The write happens only after N5.F_2.j has returned, or
 * after the resume at label 1, never before that call.
 */
package app.render;

import app.strings.StringTable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class GaussianDelayContinuationB extends SuspendLambda implements Function2 {
    /**
     * 0 on first entry and 1 after N5.F_2.j has been called. Any other value throws
     * IllegalStateException.
     */
    public int label;
    public final VideoRenderer videoRenderer;

    public GaussianDelayContinuationB(VideoRenderer videoRenderer, Continuation continuation) {
        super(2, continuation);
        this.videoRenderer = videoRenderer;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new GaussianDelayContinuationB(this.videoRenderer, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((GaussianDelayContinuationB) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        int i = this.label;
        if (i == 0) {
            i1.e_2.C(obj);
            // Unlike GaussianDelayContinuationA, only the product is truncated, and 100 is added
            // afterwards. For example, -0.01 gives -1.7, cast to -1, so 99, and 0.5 gives 185.
            // Draws below about -0.59 give a negative number.
            long nextGaussian = 100 + ((long) (this.videoRenderer.random.nextGaussian() * 170));
            this.label = 1;
            if (N5.F_2.j(nextGaussian, this) == coroutine_suspended) {
                return coroutine_suspended;
            }
        } else if (i != 1) {
            throw new IllegalStateException(StringTable.lookup(-792494626314797L, StringTable.strings));
        } else {
            i1.e_2.C(obj);
        }
        // Reached on both the direct and the resumed path, so ready is cleared once per run.
        this.videoRenderer.renderState.ready = false;
        return Unit.INSTANCE;
    }
}
