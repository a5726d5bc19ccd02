/*
 * Suspend lambda that runs a stored no-argument callback once when started and completes with Unit
 * without suspending.
 */
package app.presets;

import app.core2.ResultUtils;
import app.ralbero.ScreenActions;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class InvokeCallbackAction extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Held as Function0, but create casts it back to ScreenActions, so it must be that type.
     */
    public final Function0 callback;

    public InvokeCallbackAction(ScreenActions screenActions, Continuation continuation) {
        super(2, continuation);
        callback = screenActions;
    }


    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new InvokeCallbackAction((ScreenActions) callback, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object obj) {
        return ((InvokeCallbackAction) create(scope, (Continuation) obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object obj2 = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure passed in as the resume result is rethrown before the callback runs, so in
        // that case the callback is skipped.
        ResultUtils.throwOnFailure(obj);

        this.callback.invoke();
        return Unit.INSTANCE;
    }
}
