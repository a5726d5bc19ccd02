/*
 * Hands the FrameProcessor2 and the Long token to a TaskRunnable posted on the renderer's handler,
 * then waits on a SafeContinuation given to that task. If the continuation is resumed before
 * getOrThrow runs, the lambda returns without suspending. When there is no handler, or post fails,
 * the continuation is resumed with Unit here, and the lambda completes in the same pass.
 */
package app.render;

import app.receiver.TaskRunnable;
import app.strings.StringTable;

import android.os.Handler;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import K2.e0_2;

public final class PostToHandlerContinuation extends SuspendLambda implements Function2 {
    public int label;
    public final FrameProcessor2 frameProcessor;
    /**
     * Boxed, so a null token is passed to TaskRunnable as null.
     */
    public final Long token;

    public PostToHandlerContinuation(FrameProcessor2 frameProcessor2, Long l, Continuation continuation) {
        super(2, continuation);
        this.frameProcessor = frameProcessor2;
        this.token = l;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new PostToHandlerContinuation(this.frameProcessor, this.token, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((PostToHandlerContinuation) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        int i = this.label;
        if (i == 0) {
            i1.e_2.C(obj);
            FrameProcessor2 frameProcessor2 = this.frameProcessor;
            Long l = this.token;
            // Set before posting, so a resume after suspension takes the label 1 branch and
            // returns Unit.
            this.label = 1;
            // A SafeContinuation accepts a single resume; a second resume throws
            // IllegalStateException.
            SafeContinuation safeContinuation = new SafeContinuation(e0_2.s(this));
            FrameRenderThread frameRenderThread = frameProcessor2.renderer;
            // With no renderer or no handler nothing is posted, so the continuation is resumed
            // here directly.
            boolean posted = false;
            if (frameRenderThread != null) {
                Handler handler = frameRenderThread.handler;
                if (handler != null) {
                    // The posted task resumes the continuation from the render thread.
                    posted = handler.post(new TaskRunnable(frameProcessor2, l, safeContinuation, 11, false));
                }
            }
            if (!posted) {
                safeContinuation.resumeWith(Unit.INSTANCE);
            }
            // If the continuation was already resumed, getOrThrow returns that value, or rethrows
            // an exception it was resumed with. Otherwise it returns COROUTINE_SUSPENDED.
            Object result = safeContinuation.getOrThrow();
            if (result == coroutine_suspended) {
                return coroutine_suspended;
            }
        } else if (i != 1) {
            throw new IllegalStateException(StringTable.lookup(-242395215043117L, StringTable.strings));
        } else {
            i1.e_2.C(obj);
        }
        return Unit.INSTANCE;
    }
}
