/*
 * Wraps a call to the editor activity's reloadFrames as a one-argument suspend lambda with no
 * suspension point, so invokeSuspend runs straight through.
 */
package app.super16.tasks;

import app.core2.ResultUtils;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.functions.UnaryFunction;
import kotlin.Unit;
import com.pelnemex.super16.ui.Super16EditorActivity;
import kotlin.coroutines.Continuation;

public final class EditorRefreshCoroutine extends SuspendLambda implements UnaryFunction<Object, Object> {
    public final Super16EditorActivity activity;

    public EditorRefreshCoroutine(Super16EditorActivity super16EditorActivity, Continuation continuation) {
        super(1, continuation);
        this.activity = super16EditorActivity;
    }

    @Override // app.functions.UnaryFunction
    public final Object invoke(Object continuation) {
        ((EditorRefreshCoroutine) create((Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
        // The result of invokeSuspend is dropped and Unit is returned regardless. An exception
        // thrown by reloadFrames still propagates out of invoke.
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Continuation continuation) {
        return new EditorRefreshCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed incoming result is rethrown here, before reloadFrames is reached.
        ResultUtils.throwOnFailure(obj);
        this.activity.reloadFrames();
        return Unit.INSTANCE;
    }
}
