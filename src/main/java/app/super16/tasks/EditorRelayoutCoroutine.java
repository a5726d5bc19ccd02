package app.super16.tasks;

import com.pelnemex.super16.ui.Super16EditorActivity;
import kotlin.coroutines.Continuation;

/**
 * Single-argument block that calls releaseVideoProcessor on the editor activity. It has no label,
 * so it has no resume point.
 */
public final class EditorRelayoutCoroutine extends m4.i implements t4.b_2 {
    public final Super16EditorActivity activity;

    public EditorRelayoutCoroutine(Super16EditorActivity super16EditorActivity, Continuation continuation) {
        super(1, continuation);
        this.activity = super16EditorActivity;
    }

    @Override
    public final Continuation create(Continuation continuation) {
        return new EditorRelayoutCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj) {
        // The body runs at once and its result is dropped, so callers always get g4.s_2.a.
        EditorRelayoutCoroutine coroutine = (EditorRelayoutCoroutine) create((Continuation) obj);
        g4.s_2 unit = g4.s_2.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        l4.a_2 coroutineSingletons = l4.a_2.COROUTINE_SUSPENDED;
        i1.e_2.C(obj);
        this.activity.releaseVideoProcessor();
        return g4.s_2.a;
    }
}
