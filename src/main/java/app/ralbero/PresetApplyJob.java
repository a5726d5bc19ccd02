/*
 * Coroutine body that applies one captured Preset by calling a captured one-argument action with
 * it, without suspending.
 */
package app.ralbero;

import com.pelnemex.super16.presets.Preset;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class PresetApplyJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function1 $action;
    public final Preset $preset;

    public PresetApplyJob(Function1 action, Preset preset, Continuation continuation) {
        super(2, continuation);
        this.$action = action;
        this.$preset = preset;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // create copies both captured values into the new instance, so the scope argument never
        // reaches the action.
        return new PresetApplyJob(this.$action, this.$preset, continuation);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((PresetApplyJob) create((CoroutineScope) value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // The action's return value is ignored, so the job always completes with Unit; any
        // exception thrown by the action propagates to the caller.
        this.$action.invoke(this.$preset);
        return Unit.INSTANCE;
    }
}
