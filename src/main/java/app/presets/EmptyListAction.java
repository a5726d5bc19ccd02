/*
 * Suspend lambda of two arguments whose body does no work: it rethrows a failure passed in as the
 * resume result and otherwise completes with Unit.
 */
package app.presets;

import app.core2.ResultUtils;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class EmptyListAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public EmptyListAction(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The arity 2 matches Function2; the arguments given to create are dropped, since the body
        // reads no captured state.
        return new EmptyListAction(2, continuation);
    }

    @Override
    public final Object invoke(Object list, Object obj) {
        return ((EmptyListAction) create(list, (Continuation) obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultUtils.throwOnFailure(obj);

        return Unit.INSTANCE;
    }
}
