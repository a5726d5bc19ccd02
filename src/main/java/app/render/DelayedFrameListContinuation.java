/*
 * Runs an AwaitFrameListContinuation for the same FrameProcessor2 through N5.F_2.I and returns
 * what that call yields, cast to List. If N5.F_2.I returns COROUTINE_SUSPENDED, the lambda
 * suspends with label 1, and the value delivered on resume becomes the result.
 */
package app.render;

import app.strings.StringTable;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class DelayedFrameListContinuation extends SuspendLambda implements Function2 {
    /**
     * 0 on first entry and 1 after N5.F_2.I has been called. Any other value throws
     * IllegalStateException.
     */
    public int label;
    public final FrameProcessor2 frameProcessor;

    public DelayedFrameListContinuation(FrameProcessor2 frameProcessor2, Continuation continuation) {
        super(2, continuation);
        this.frameProcessor = frameProcessor2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DelayedFrameListContinuation(this.frameProcessor, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((DelayedFrameListContinuation) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        int i = this.label;
        if (i != 0) {
            if (i != 1) {
                throw new IllegalStateException(StringTable.lookup(-246638642731565L, StringTable.strings));
            }
            i1.e_2.C(obj);
        } else {
            i1.e_2.C(obj);
            // Built with a null completion; its create method makes a new instance bound to
            // whatever continuation it is later started with.
            AwaitFrameListContinuation awaitFrameListContinuation = new AwaitFrameListContinuation(this.frameProcessor, null);
            this.label = 1;
            // Waits at most 2000 ms for the frame list.
            obj = N5.F_2.I(2000L, awaitFrameListContinuation, this);
            if (obj == coroutine_suspended) {
                return coroutine_suspended;
            }
        }
        // Reached both directly and on resume. A null value passes the cast unchanged, since casts
        // do not check list contents.
        return (List) obj;
    }
}
