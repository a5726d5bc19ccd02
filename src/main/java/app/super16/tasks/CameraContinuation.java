/*
 * Resume record for Super16CameraActivity.setupProcessor. The owner activity is fixed at
 * construction. On each resumption, invokeSuspend stores the resume value in result, marks flags
 * and calls setupProcessor again with this object as its continuation. The other public fields are
 * not assigned in this class.
 */
package app.super16.tasks;

import android.util.Size;

import com.pelnemex.super16.FrameMode;
import com.pelnemex.super16.ui.Super16CameraActivity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function0;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CameraContinuation extends ContinuationImpl {
    public Function0<Unit> callback;
    public Super16CameraActivity cameraActivity;
    public FrameMode frameMode;
    public final Super16CameraActivity owner;
    public Object result;
    public int flags;
    public Size[] sizes;

    public CameraContinuation(Super16CameraActivity activity, Continuation continuation) {
        super(continuation);
        this.owner = activity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR-ing in Integer.MIN_VALUE sets only the sign bit and keeps the low bits of flags; for
        // example, flags 1 becomes 0x80000001.
        this.flags |= Integer.MIN_VALUE;
        return Super16CameraActivity.setupProcessor(this.owner, null, null, this);
    }
}
