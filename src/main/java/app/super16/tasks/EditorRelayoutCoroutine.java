/*
 * One-argument coroutine body, typed as a UnaryFunction, that makes the editor activity release
 * its video processor. It never suspends, so the release happens inside the call that starts it.
 */
package app.super16.tasks;

import app.functions.UnaryFunction;
import com.pelnemex.super16.ui.Super16EditorActivity;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;

public final class EditorRelayoutCoroutine extends SuspendLambda implements UnaryFunction<Object, Object> {
    public final Super16EditorActivity activity;

    public EditorRelayoutCoroutine(Super16EditorActivity super16EditorActivity, Continuation continuation) {
        super(1, continuation);
        this.activity = super16EditorActivity;
    }

    @Override
    public final Continuation create(Continuation continuation) {
        // Each start gets a new instance bound to the same activity and to the caller's
        // continuation.
        return new EditorRelayoutCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj) {
        // The body runs at once and its result is dropped, so callers always get Unit.
        EditorRelayoutCoroutine coroutine = (EditorRelayoutCoroutine) create((Continuation) obj);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed incoming result is rethrown first, so releaseVideoProcessor is called only on
        // success.
        ResultKt.throwOnFailure(obj);
        this.activity.releaseVideoProcessor();
        return Unit.INSTANCE;
    }
}
