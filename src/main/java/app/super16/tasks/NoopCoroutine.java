/*
 * Two-argument coroutine body that only rethrows a failed incoming result. The camera collector
 * passes it as a handler to collectSafely.
 */
package app.super16.tasks;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class NoopCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public NoopCoroutine(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Always uses arity 2, whatever arity this instance was built with.
        return new NoopCoroutine(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument is cast to Unit and then ignored, and the result is always Unit.
        NoopCoroutine coroutine = (NoopCoroutine) create((Unit) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        return Unit.INSTANCE;
    }
}
