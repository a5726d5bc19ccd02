/*
 * Suspend lambda used as a flow collector: each String it receives is written into the status text
 * view of the camera activity's pause card. create stores the value in text, and invoke runs the
 * body once and returns Unit. The body has no suspension point, so each value is applied
 * synchronously.
 */
package app.super16.tasks;

import com.pelnemex.super16.ui.Super16CameraActivity;

import kotlin.coroutines.Continuation;

import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.core2.ResultUtils;
import app.functions.BinaryFunction;

public final class StatusTextUpdater2 extends SuspendLambda implements BinaryFunction<Object, Object, Object> {
    public final Super16CameraActivity activity;
    public Object text;

    public StatusTextUpdater2(Super16CameraActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        StatusTextUpdater2 statusTextUpdater2 = new StatusTextUpdater2(this.activity, continuation);
        // The emitted value is kept in text because invokeSuspend only receives the resume value.
        statusTextUpdater2.text = obj;
        return statusTextUpdater2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The value must be a String; any other type fails with ClassCastException. null passes
        // the cast and is handed on to setText as null.
        StatusTextUpdater2 statusTextUpdater2 = (StatusTextUpdater2) create((String) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // Ignoring invokeSuspend's return is possible because the body never suspends, so the
        // result is always Unit.
        statusTextUpdater2.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultUtils.throwOnFailure(obj);
        String str = (String) this.text;
        // The view is looked up through the activity's current binding on every value, so a
        // replaced binding is picked up on the next emission.
        com.pelnemex.super16.ui.CameraScreenNamesKt.getPauseCardContent(this.activity.getBinding()).getStatusText().setText(str);
        return Unit.INSTANCE;
    }
}
