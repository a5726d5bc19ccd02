/*
 * A coroutine body that sets a captured Drawable as the background of a TextView. invoke asks
 * create for an instance bound to the passed continuation and runs that instance's invokeSuspend
 * with Unit straight away. The body never suspends, so the change is applied before Unit is
 * returned.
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

public final class SetDrawableTask extends SuspendLambda implements Function2 {
    public final Drawable drawable;
    public final TextView view;

    public SetDrawableTask(TextView textView, Drawable drawable, Continuation continuation) {
        super(2, continuation);
        this.view = textView;
        this.drawable = drawable;
    }

    @Override // m4.SuspendLambda
    public final Continuation create(Object obj, Continuation continuation) {
        return new SetDrawableTask(view, drawable, continuation);
    }

    @Override // app.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The cast requires a CoroutineScope as the first argument; any other type throws
        // ClassCastException.
        SetDrawableTask setDrawableTask = (SetDrawableTask) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        setDrawableTask.invokeSuspend(unit);
        return unit;
    }

    @Override // m4.SuspendLambda
    public final Object invokeSuspend(Object obj) {
        ResultUtils.throwOnFailure(obj);
        // Views may only be modified on the thread that owns them, so dispatch this body on the
        // main thread.
        view.setBackground(drawable);
        return Unit.INSTANCE;
    }
}
