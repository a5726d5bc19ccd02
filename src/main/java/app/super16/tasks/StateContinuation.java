/*
 * Continuation frame for EditorBridge.loadPresets. Each resumption stores the value it resumes
 * with in result and re-enters loadPresets with this same frame.
 */
package app.super16.tasks;

import android.graphics.Bitmap;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StateContinuation extends ContinuationImpl {
    public final EditorBridge owner2;
    public Bitmap bitmap;
    public EditorBridge owner;
    public int state;
    public Object result;

    public StateContinuation(EditorBridge editorBridge, Continuation continuation) {
        super(continuation);
        this.owner2 = editorBridge;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // the sign bit marks this call as a resumption
        this.state |= Integer.MIN_VALUE;
        return this.owner2.loadPresets(this);
    }
}
