/*
 * A three-argument suspend lambda that ignores its second argument and yields its first as a
 * boolean. invoke builds a new instance with arity 3 on the given continuation, stores the first
 * argument in value, and runs invokeSuspend once, which returns that value boxed.
 */
package app.widget.internal;

import kotlin.ResultKt;
import app.functions.TernaryFunction;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class BooleanSuspendLambda extends SuspendLambda implements TernaryFunction<Object, Object, Object, Object> {
    public boolean value;

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        boolean p1y = (Boolean) p1;
        Unit p2y = (Unit) p2;
        Continuation p3Cast = (Continuation) p3;
        BooleanSuspendLambda booleanSuspendLambda = new BooleanSuspendLambda(3, p3Cast);
        booleanSuspendLambda.value = p1y;
        return booleanSuspendLambda.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        return value;
    }

    public BooleanSuspendLambda(int arity, Continuation completion) {
        super(arity, completion);
    }
}
