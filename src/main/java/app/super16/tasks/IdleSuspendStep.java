/*
 * A two-argument suspend block whose body only checks its start result and returns Unit. When used
 * as a collector, it consumes each value without effect.
 */
package app.super16.tasks;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class IdleSuspendStep extends SuspendLambda implements Function2<Object, Object, Object> {
    @Override
    public final Object invoke(Object arg, Object completion) {
        ((IdleSuspendStep) create((Unit) arg, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    public IdleSuspendStep(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new IdleSuspendStep(2, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        return Unit.INSTANCE;
    }
}
