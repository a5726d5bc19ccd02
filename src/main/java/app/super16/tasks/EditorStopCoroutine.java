/*
 * One-argument suspend lambda that runs reloadFrames on the editor activity captured at
 * construction. invoke makes a new instance via create, runs its body and returns Unit. The body
 * contains no suspension point, so each invoke finishes synchronously.
 */
package app.super16.tasks;

import com.pelnemex.super16.ui.Super16EditorActivity;

import kotlin.coroutines.Continuation;

import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.core2.ResultUtils;
import app.functions.UnaryFunction;

public final class EditorStopCoroutine extends SuspendLambda implements UnaryFunction<Object, Object> {
    public final Super16EditorActivity activity;

    public EditorStopCoroutine(Super16EditorActivity activity, Continuation continuation) {
        super(1, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Continuation continuation) {
        return new EditorStopCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj) {
        EditorStopCoroutine editorStopCoroutine = (EditorStopCoroutine) create((Continuation) obj);
        Unit unit = Unit.INSTANCE;
        // The result of invokeSuspend is discarded. Because reloadFrames is a plain call, it can
        // never be the suspended marker.
        editorStopCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultUtils.throwOnFailure(obj);
        // The reload always runs against the captured activity; the continuation passed to invoke
        // only parents the new instance.
        this.activity.reloadFrames();
        return Unit.INSTANCE;
    }
}
