/*
 * Suspend lambda of two arguments whose body ignores its argument and returns Unit at once, never
 * suspending.
 */
package app.render;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class NoOpContinuation extends SuspendLambda implements Function2 {
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new NoOpContinuation(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        // The first argument is cast to Unit, so invoking with any other type throws
        // ClassCastException.
        NoOpContinuation noOpContinuation = (NoOpContinuation) create((Unit) obj, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        noOpContinuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        i1.e_2.C(obj);
        return Unit.INSTANCE;
    }

    /**
     * The arity and completion come from the caller; CollectFlowContinuation passes 2 and null.
     */
    public NoOpContinuation(int i, Continuation continuation) {
        super(i, continuation);
    }
}
