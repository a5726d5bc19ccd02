/*
 * Draws a random number centred on 200 from the VideoRenderer's Random and passes it to N5.F_2.j,
 * then sets renderState.paused to false. The write follows either the direct return of N5.F_2.j or
 * the resume at label 1.
 */
package app.render;

import app.strings.StringTable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class GaussianDelayContinuationC extends SuspendLambda implements Function2 {
    /**
     * 0 on first entry and 1 after N5.F_2.j has been called. Any other value throws
     * IllegalStateException.
     */
    public int label;
    public final VideoRenderer videoRenderer;

    public GaussianDelayContinuationC(VideoRenderer videoRenderer, Continuation continuation) {
        super(2, continuation);
        this.videoRenderer = videoRenderer;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new GaussianDelayContinuationC(this.videoRenderer, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((GaussianDelayContinuationC) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        int i = this.label;
        if (i == 0) {
            i1.e_2.C(obj);
            // The product is truncated before 200 is added. For example, -0.01 gives 199 and 1.0
            // gives 370. Draws below about -1.18 give a negative number.
            long nextGaussian = 200 + ((long) (this.videoRenderer.random.nextGaussian() * 170));
            this.label = 1;
            if (N5.F_2.j(nextGaussian, this) == coroutine_suspended) {
                return coroutine_suspended;
            }
        } else if (i != 1) {
            throw new IllegalStateException(StringTable.lookup(-249138313697837L, StringTable.strings));
        } else {
            i1.e_2.C(obj);
        }
        // Reached on both the direct and the resumed path, so paused is cleared once per run.
        this.videoRenderer.renderState.paused = false;
        return Unit.INSTANCE;
    }
}
