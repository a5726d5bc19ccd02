/*
 * A coroutine body that captures a ClickListener model. invoke obtains a copy bound to the given
 * continuation through create, then runs its invokeSuspend once with Unit and returns Unit. The
 * body has no suspension point, so it completes within that single call.
 */
package app.workers;

import Z0.Logger;

import app.core2.ClickListener;
import app.core2.ResultUtils;

import e1.Scope;

import g4.Unit;

import kotlin.coroutines.Continuation;


import m4.SuspendLambda;

import app.functions.Function2;

import java.util.Objects;

public final class WorkSpecLambda extends SuspendLambda implements Function2 {
    public final ClickListener model;

    public WorkSpecLambda(ClickListener workSpec, Continuation continuation) {
        super(2, continuation);
        this.model = workSpec;
    }

    @Override // m4.SuspendLambda
    public final Continuation create(Object obj, Continuation continuation) {
        return new WorkSpecLambda(model, continuation);
    }

    @Override // app.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be an e1.Scope; any other type throws ClassCastException here.
        WorkSpecLambda workSpecLambda = (WorkSpecLambda) create((Scope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        workSpecLambda.invokeSuspend(unit);
        return unit;
    }

    @Override // m4.SuspendLambda
    public final Object invokeSuspend(Object obj) {
        ResultUtils.throwOnFailure(obj);
        // The logger is fetched and the model stringified, but nothing is logged
        String tag = FrameModeMap.frameMode;
        Logger.get();
        // Objects.toString invokes the model's toString, or gives "null" for a null model, so a
        // null model does not throw at this step.
        Objects.toString(model);
        return Unit.INSTANCE;
    }
}
