/*
 * Saves the suspended state of Super16CameraActivity.processCapturedFile. The activity, flag, file
 * and size fields keep values across a suspension. On resume, invokeSuspend records the result and
 * calls processCapturedFile again with activity2 and this continuation.
 */
package app.super16.tasks;

import android.util.Size;

import com.pelnemex.super16.ui.Super16CameraActivity;

import java.io.File;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SaveImageContinuation extends ContinuationImpl {
    public Super16CameraActivity activity;
    /**
     * Final, and passed as the first argument on every resume.
     */
    public final Super16CameraActivity activity2;
    public boolean flag;
    public File file;
    public Object result;
    public Size size;

    public SaveImageContinuation(Super16CameraActivity activity, Continuation continuation) {
        super(continuation);
        this.activity2 = activity;
    }

    public int label;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit tells the suspend method that it is being resumed.
        this.label |= Integer.MIN_VALUE;
        return Super16CameraActivity.processCapturedFile(this.activity2, null, null, false, this);
    }
}
