/*
 * Calls the editor activity's releasePlayback from a one-argument suspend lambda that never
 * suspends.
 */
package app.super16.tasks;

import app.core2.ResultUtils;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.functions.UnaryFunction;
import kotlin.Unit;
import com.pelnemex.super16.ui.Super16EditorActivity;
import kotlin.coroutines.Continuation;

public final class EditorSaveCoroutine extends SuspendLambda implements UnaryFunction<Object, Object> {
    public final Super16EditorActivity activity;

    public EditorSaveCoroutine(Super16EditorActivity super16EditorActivity, Continuation continuation) {
        super(1, continuation);
        this.activity = super16EditorActivity;
    }

    @Override // app.functions.UnaryFunction
    public final Object invoke(Object continuation) {
        ((EditorSaveCoroutine) create((Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
        // invoke discards the result of invokeSuspend and returns Unit. An exception from
        // releasePlayback, or from a failed incoming result, still escapes to the caller.
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Continuation continuation) {
        return new EditorSaveCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultUtils.throwOnFailure(obj);
        this.activity.releasePlayback();
        return Unit.INSTANCE;
    }
}
