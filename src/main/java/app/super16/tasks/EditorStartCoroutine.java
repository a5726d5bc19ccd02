/*
 * One-argument coroutine body that reloads the editor activity's frames. It contains no suspension
 * point, so it completes within the call that starts it.
 */
package app.super16.tasks;

import com.pelnemex.super16.ui.Super16EditorActivity;
import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

public final class EditorStartCoroutine extends SuspendLambda implements Function1<Object, Object> {
    public final Super16EditorActivity activity;

    public EditorStartCoroutine(Super16EditorActivity super16EditorActivity, Continuation continuation) {
        super(1, continuation);
        this.activity = super16EditorActivity;
    }

    @Override
    public final Continuation create(Continuation continuation) {
        // A fresh instance is made for every start, bound to the same activity and the given
        // continuation.
        return new EditorStartCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj) {
        // The body runs at once and its result is dropped, so callers always get Unit.INSTANCE.
        EditorStartCoroutine coroutine = (EditorStartCoroutine) create((Continuation) obj);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // If the incoming result is a failure it is rethrown here and reloadFrames is not reached.
        ResultKt.throwOnFailure(obj);
        this.activity.reloadFrames();
        return Unit.INSTANCE;
    }
}
