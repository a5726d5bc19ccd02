/*
 * A coroutine body that applies a captured Drawable as a TextView's background. invoke obtains a
 * copy from create, tied to the given continuation, and immediately calls its invokeSuspend with
 * Unit. With no suspension point, the body ends in a single pass and yields Unit.
 */
package app.filter;

import N5.CoroutineScope;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import app.core2.ResultUtils;

import g4.Unit;

import kotlin.coroutines.Continuation;


import m4.SuspendLambda;

import app.functions.Function2;

public final class SetDrawableAction extends SuspendLambda implements Function2 {
    public final Drawable drawable;
    public final TextView view;

    public SetDrawableAction(TextView textView, Drawable drawable, Continuation continuation) {
        super(2, continuation);
        this.view = textView;
        this.drawable = drawable;
    }

    @Override // m4.SuspendLambda
    public final Continuation create(Object obj, Continuation continuation) {
        // The new instance reuses the same view and drawable references; only the continuation
        // differs.
        return new SetDrawableAction(view, drawable, continuation);
    }

    @Override // app.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        SetDrawableAction setDrawableAction = (SetDrawableAction) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        setDrawableAction.invokeSuspend(unit);
        return unit;
    }

    @Override // m4.SuspendLambda
    public final Object invokeSuspend(Object obj) {
        ResultUtils.throwOnFailure(obj);
        // Any Drawable subtype is accepted, and the call must happen on the main thread because it
        // modifies a view.
        view.setBackground(drawable);
        return Unit.INSTANCE;
    }
}
