/*
 * Coroutine body that passes true to a confirm callback and completes with Unit. invoke builds a
 * fresh copy through create and runs it immediately, without waiting on any suspension.
 */
package app.presets;

import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import app.ralbero.PresetConfirmCallback;
import app.functions.BinaryFunction;
import app.functions.UnaryFunction;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.core2.ResultUtils;

public final class CallbackTrueInvoker extends SuspendLambda implements BinaryFunction<Object, Object, Object> {
    /**
     * Callback shared by each copy; it is cast back to PresetConfirmCallback in create, so it must
     * be one.
     */
    public final UnaryFunction $callback;

    public CallbackTrueInvoker(PresetConfirmCallback presetConfirmCallback, Continuation continuation) {
        super(2, continuation);
        this.$callback = presetConfirmCallback;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CallbackTrueInvoker((PresetConfirmCallback) this.$callback, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CallbackTrueInvoker invoker = (CallbackTrueInvoker) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        invoker.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed resume value is rethrown before the callback runs.
        ResultUtils.throwOnFailure(obj);
        this.$callback.invoke(Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
