/*
 * Holds the suspended state of activity2.closeCamera. When resumed it records the result, marks
 * label and calls closeCamera again with itself so that method can continue. The activity field
 * keeps a saved value across the suspension.
 */
package app.super16.tasks;

import com.pelnemex.super16.ui.Super16CameraActivity;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CameraStartContinuation extends ContinuationImpl {
    public Super16CameraActivity activity;
    public final Super16CameraActivity activity2;
    public Object result;

    public CameraStartContinuation(Super16CameraActivity activity, Continuation continuation) {
        super(continuation);
        this.activity2 = activity;
    }

    public int label;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit tells the suspend method that it is being resumed.
        this.label |= Integer.MIN_VALUE;
        return this.activity2.closeCamera(this);
    }
}
