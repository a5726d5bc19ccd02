/*
 * Forwards each BlockState to onBlockStateChanged by posting it onto the activity's root view.
 * View.post runs the call later on the UI thread, not inside the collecting coroutine.
 */
package app.super16.tasks;

import android.view.View;
import app.player.BlockState;
import com.pelnemex.super16.ui.Super16EditorActivity;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class EditorStateDispatcher extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Set by create and read once by invokeSuspend.
     */
    public Object state;
    public final Super16EditorActivity activity;

    public EditorStateDispatcher(Super16EditorActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object state, Continuation continuation) {
        EditorStateDispatcher dispatcher = new EditorStateDispatcher(this.activity, continuation);
        dispatcher.state = state;
        return dispatcher;
    }

    @Override
    public final Object invoke(Object blockState, Object continuation) {
        EditorStateDispatcher dispatcher = (EditorStateDispatcher) create((BlockState) blockState, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        // The body does not suspend, so invoke runs it in place and returns Unit.
        dispatcher.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // Copied into a local so that the posted lambda captures this value and not the field.
        BlockState state = (BlockState) this.state;
        Super16EditorActivity editorActivity = this.activity;
        View editorActivityView = editorActivity.getRootView();
        // With no root view the state is dropped and onBlockStateChanged is not called.
        if (editorActivityView != null) {
            editorActivityView.post(() -> editorActivity.onBlockStateChanged(state));
        }
        return Unit.INSTANCE;
    }
}
