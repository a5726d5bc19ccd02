/*
 * Handles an error passed to it by marking the editor BLOCKED through onBlockStateChanged. The
 * error itself is not kept, and the call runs directly on the thread running the lambda. By
 * contrast, EditorStateDispatcher posts to the root view.
 */
package app.super16.tasks;

import app.player.BlockState;
import com.pelnemex.super16.ui.Super16EditorActivity;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class EditorErrorHandler extends SuspendLambda implements Function2<Object, Object, Object> {

    public final Super16EditorActivity activity;

    public EditorErrorHandler(Super16EditorActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object error, Continuation continuation) {
        // The throwable is dropped, so every error leads to the same state.
        EditorErrorHandler handler = new EditorErrorHandler(this.activity, continuation);
        return handler;
    }

    @Override
    public final Object invoke(Object throwable, Object continuation) {
        EditorErrorHandler handler = (EditorErrorHandler) create((Throwable) throwable, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        // Runs the body in place. It never suspends, so invoke can return Unit itself.
        handler.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        BlockState state = BlockState.BLOCKED;
        Super16EditorActivity editorActivity = this.activity;
        editorActivity.onBlockStateChanged(state);
        return Unit.INSTANCE;
    }
}
