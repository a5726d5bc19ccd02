/*
 * Draws a random number centred on 30 from the VideoRenderer's Random and passes it to N5.F_2.j,
 * then clears previewState.flipped. If that call returns COROUTINE_SUSPENDED, the flag is cleared
 * only after the resume at label 1. Otherwise it is cleared in the same pass.
 */
package app.render;

import app.strings.StringTable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class GaussianDelayContinuationA extends SuspendLambda implements Function2 {
    /**
     * 0 on first entry and 1 after N5.F_2.j has been called. Any other value throws
     * IllegalStateException.
     */
    public int label;
    public final VideoRenderer videoRenderer;

    public GaussianDelayContinuationA(VideoRenderer videoRenderer, Continuation continuation) {
        super(2, continuation);
        this.videoRenderer = videoRenderer;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new GaussianDelayContinuationA(this.videoRenderer, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((GaussianDelayContinuationA) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        int i = this.label;
        if (i == 0) {
            i1.e_2.C(obj);
            // nextGaussian has mean 0 and standard deviation 1, and the whole sum is truncated
            // toward zero. For example, 0.5 gives 85 + 30 = 115, and -0.01 gives 28.3, which
            // becomes 28. Draws below about -0.18 give a negative number.
            long nextGaussian = (long) ((this.videoRenderer.random.nextGaussian() * 170) + 30);
            this.label = 1;
            if (N5.F_2.j(nextGaussian, this) == coroutine_suspended) {
                return coroutine_suspended;
            }
        } else if (i != 1) {
            throw new IllegalStateException(StringTable.lookup(-792906943175213L, StringTable.strings));
        } else {
            i1.e_2.C(obj);
        }
        // Reached on both the direct and the resumed path, so the flag is cleared exactly once per
        // run.
        this.videoRenderer.previewState.flipped = false;
        return Unit.INSTANCE;
    }
}
