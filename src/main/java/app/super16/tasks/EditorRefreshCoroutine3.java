/*
 * One-argument suspend lambda that calls releasePlayback on the editor activity it was built with.
 * invoke creates a fresh instance, runs its body once and returns Unit. The body has no suspension
 * point, so a single call to invokeSuspend always completes it.
 */
package app.super16.tasks;

import com.pelnemex.super16.ui.Super16EditorActivity;

import kotlin.coroutines.Continuation;

import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.core2.ResultUtils;
import app.functions.UnaryFunction;

public final class EditorRefreshCoroutine3 extends SuspendLambda implements UnaryFunction<Object, Object> {
    public final Super16EditorActivity activity;

    public EditorRefreshCoroutine3(Super16EditorActivity activity, Continuation continuation) {
        super(1, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Continuation continuation) {
        return new EditorRefreshCoroutine3(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj) {
        EditorRefreshCoroutine3 editorRefreshCoroutine3 = (EditorRefreshCoroutine3) create((Continuation) obj);
        Unit unit = Unit.INSTANCE;
        // invokeSuspend's return value is ignored. That is possible only because the body never
        // suspends; invoke always reports Unit.
        editorRefreshCoroutine3.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultUtils.throwOnFailure(obj);
        // releasePlayback is called on the activity captured at construction, not on anything
        // passed to invoke.
        this.activity.releasePlayback();
        return Unit.INSTANCE;
    }
}
