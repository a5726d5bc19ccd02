/*
 * A coroutine body that sets a TextView's background to a captured BitmapDrawable. invoke builds a
 * fresh copy through create, bound to the caller's continuation, then runs its invokeSuspend at
 * once with Unit. The body has no suspension point, so it completes in one step and returns Unit.
 */
package app.filter;

import N5.CoroutineScope;

import android.graphics.drawable.BitmapDrawable;
import android.widget.TextView;

import app.core2.ResultUtils;

import g4.Unit;

import kotlin.coroutines.Continuation;


import m4.SuspendLambda;

import app.functions.Function2;

public final class SetBitmapAction extends SuspendLambda implements Function2 {
    public final BitmapDrawable bitmap;
    public final TextView view;

    public SetBitmapAction(TextView textView, BitmapDrawable bitmapDrawable, Continuation continuation) {
        super(2, continuation);
        this.view = textView;
        this.bitmap = bitmapDrawable;
    }

    @Override // m4.SuspendLambda
    public final Continuation create(Object obj, Continuation continuation) {
        // Copies the captured view and bitmap into a new instance, so each run has its own
        // continuation while sharing the same view and drawable.
        return new SetBitmapAction(view, bitmap, continuation);
    }

    @Override // app.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        SetBitmapAction setBitmapAction = (SetBitmapAction) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        setBitmapAction.invokeSuspend(unit);
        return unit;
    }

    @Override // m4.SuspendLambda
    public final Object invokeSuspend(Object obj) {
        ResultUtils.throwOnFailure(obj);
        // Android views may only be changed from the thread that created them, so this must run on
        // the main thread.
        view.setBackground(bitmap);
        return Unit.INSTANCE;
    }
}
