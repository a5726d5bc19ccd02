/*
 * Holds the suspended state of processor.loadPresets. The bitmap, owner and result fields keep
 * values across a suspension, and invokeSuspend re-enters loadPresets with this object when the
 * awaited work resumes.
 */
package app.super16.tasks;

import android.graphics.Bitmap;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class BitmapSuspendState extends ContinuationImpl {
    public Bitmap bitmap;
    public CameraCallbacks owner;
    public final CameraCallbacks processor;
    public Object result;

    public BitmapSuspendState(CameraCallbacks processor, Continuation continuation) {
        super(continuation);
        this.processor = processor;
    }

    public int label;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit tells the suspend method that it is being resumed.
        this.label |= Integer.MIN_VALUE;
        return this.processor.loadPresets(this);
    }
}
