/*
 * Runs one screen action for whichever activity it holds and then finishes: the camera activity
 * gets selectFirstFrameMode, otherwise the editor activity gets reloadFrames. It has no suspension
 * point, so invokeSuspend completes in a single pass and always returns Unit.
 */
package app.super16.tasks;

import com.pelnemex.super16.ui.Super16CameraActivity;
import com.pelnemex.super16.ui.Super16EditorActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

public final class ActivityResumeAction extends SuspendLambda implements Function1<Object, Object> {
    public final Super16CameraActivity cameraActivity;
    public final Super16EditorActivity editorActivity;

    public ActivityResumeAction(Super16CameraActivity cameraActivity, Super16EditorActivity editorActivity, Continuation continuation) {
        // Arity 1 matches Function1, since the block takes only its continuation.
        super(1, continuation);
        this.cameraActivity = cameraActivity;
        this.editorActivity = editorActivity;
    }

    @Override
    public final Continuation create(Continuation continuation) {
        return new ActivityResumeAction(cameraActivity, editorActivity, continuation);
    }

    @Override
    public final Object invoke(Object obj) {
        // Each call builds a new instance bound to the given continuation through create, then
        // starts it with Unit as the initial result.
        return ((ActivityResumeAction) create((Continuation) obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        Super16CameraActivity camera = cameraActivity;
        // The camera activity wins when both are set; when both are null the block does nothing
        // and still returns Unit.
        if (camera != null) {
            camera.selectFirstFrameMode();
        } else {
            Super16EditorActivity editor = editorActivity;
            if (editor != null) {
                editor.reloadFrames();
            }
        }
        return Unit.INSTANCE;
    }
}
