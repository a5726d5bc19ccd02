package app.ralbero;

import com.pelnemex.super16.presets.Preset;

import kotlin.coroutines.Continuation;

/**
 * Runs the captured action once on the captured preset. create copies both into the new instance,
 * and the value passed to invoke is cast but never used.
 */
public final class PresetApplyJob extends m4.i implements t4.c_2 {
    public final t4.b_2 $action;
    public final Preset $preset;

    public PresetApplyJob(t4.b_2 action, Preset preset, Continuation continuation) {
        super(2, continuation);
        this.$action = action;
        this.$preset = preset;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new PresetApplyJob(this.$action, this.$preset, continuation);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((PresetApplyJob) create((N5.D_2) value, (Continuation) completion)).invokeSuspend(g4.s_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        l4.a_2 coroutine_suspended = l4.a_2.COROUTINE_SUSPENDED;
        i1.e_2.C(result);
        this.$action.invoke(this.$preset);
        return g4.s_2.a;
    }
}
