package app.super16.tasks;

import kotlin.coroutines.Continuation;

/**
 * Two-argument block whose body does nothing beyond the resume check. It is passed where a handler
 * is required.
 */
public final class NoopCoroutine extends m4.i implements t4.c_2 {
    public NoopCoroutine(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new NoopCoroutine(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        NoopCoroutine coroutine = (NoopCoroutine) create((g4.s_2) obj, (Continuation) obj2);
        g4.s_2 unit = g4.s_2.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        l4.a_2 coroutineSingletons = l4.a_2.COROUTINE_SUSPENDED;
        i1.e_2.C(obj);
        return g4.s_2.a;
    }
}
