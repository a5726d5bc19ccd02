/*
 * Suspends its caller until a frame list is supplied for the shared FrameProcessor2, and returns
 * that list. On first entry it stores a ContinuationHolder that wraps the N5.m_2 object as the
 * renderer's frameListCallback. It then sends message 0 to the renderer's handler. If no message
 * goes out, the callback is cleared and the wait completes at once. The renderer and its handler
 * are read from the FrameProcessor2 given to the constructor.
 */
package app.render;

import app.callback.ContinuationHolder;
import app.strings.StringTable;

import android.os.Handler;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import K2.e0_2;

public final class AwaitFrameListContinuation extends SuspendLambda implements Function2 {
    /**
     * Resume point: 0 before the request is made and 1 after it. Any other value makes
     * invokeSuspend throw IllegalStateException.
     */
    public int label;
    public final FrameProcessor2 frameProcessor;

    public AwaitFrameListContinuation(FrameProcessor2 frameProcessor2, Continuation continuation) {
        super(2, continuation);
        this.frameProcessor = frameProcessor2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new AwaitFrameListContinuation(this.frameProcessor, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((AwaitFrameListContinuation) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        int i = this.label;
        String[] strings = StringTable.strings;
        if (i != 0) {
            if (i != 1) {
                throw new IllegalStateException(StringTable.lookup(-246226325871149L, strings));
            }
            i1.e_2.C(obj);
        } else {
            i1.e_2.C(obj);
            FrameProcessor2 frameProcessor2 = this.frameProcessor;
            // Set before anything is registered, so a later resume enters the label 1 branch,
            // which only casts the delivered value to List.
            this.label = 1;
            N5.m_2 cancellableContinuation = new N5.m_2(1, e0_2.s(this));
            cancellableContinuation.t();
            FrameRenderThread frameRenderThread = frameProcessor2.renderer;
            // With no renderer, neither the callback nor the request below is set; the wait is
            // then resumed below with an empty list.
            if (frameRenderThread != null) {
                // The callback is registered before message 0 is sent, so it is already in place
                // when the handler processes that message.
                ContinuationHolder continuationHolder = new ContinuationHolder(cancellableContinuation, 2);
                StringTable.lookup(-794152483691053L, strings);
                frameRenderThread.frameListCallback = continuationHolder;
            }
            // Stays false when there is no renderer, no handler, or sendMessage returns false, as
            // it does when the handler's looper is exiting.
            boolean sent = false;
            FrameRenderThread frameRenderThread2 = frameProcessor2.renderer;
            if (frameRenderThread2 != null) {
                Handler handler = frameRenderThread2.handler;
                if (handler != null) {
                    // Drop pending work and ask the render thread for a fresh frame list.
                    handler.removeCallbacksAndMessages(null);
                    sent = handler.sendMessage(handler.obtainMessage(0));
                }
            }
            if (!sent) {
                // Clearing the callback leaves no holder registered for a wait that is completed
                // right here.
                if (frameRenderThread != null) frameRenderThread.frameListCallback = null;
                cancellableContinuation.resumeWith(java.util.Collections.emptyList());
            }
            // When s() yields something other than COROUTINE_SUSPENDED, that value is taken as the
            // result and returned as the List without suspending.
            obj = cancellableContinuation.s();
            if (obj == coroutine_suspended) {
                return coroutine_suspended;
            }
        }
        return (List) obj;
    }
}
