/*
 * Bridges PixelCopy completion to a waiting coroutine. Once the copy finishes, it resumes the held
 * CancellableContinuation with Unit, whatever status code the copy reported.
 */
package app.super16.tasks;

import android.view.PixelCopy;

import kotlin.Unit;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CancellableContinuationImpl;

public final class PixelCopyCallback implements PixelCopy.OnPixelCopyFinishedListener {
    public final int variant;
    public final CancellableContinuation callback;

    public PixelCopyCallback(CancellableContinuation continuation, int i) {
        this.variant = i;
        this.callback = continuation;
    }

    @Override
    public final void onPixelCopyFinished(int result) {
        switch (this.variant) {
            case 0:
                // The second argument is the onCancellation handler, used if the continuation was
                // cancelled first; variant 0 uses THROWABLE_SINK, and any other variant uses
                // THROWABLE_SINK_ALT.
                this.callback.resume(Unit.INSTANCE, ViewCallback.THROWABLE_SINK);
                return;
            default:
                this.callback.resume(Unit.INSTANCE, ViewCallback.THROWABLE_SINK_ALT);
                return;
        }
    }
}
