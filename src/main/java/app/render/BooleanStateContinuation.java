/*
 * Reacts to each boolean it is invoked with. True passes the VideoRenderer's current value, cast
 * to int, to dsd.f. False calls dsd.af when RenderScriptHolder.ready is set and dsd.e otherwise.
 * The body never suspends, so invoke always returns Unit.
 */
package app.render;

import app.player.RenderScriptHolder;

import ffdl.dsd;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class BooleanStateContinuation extends SuspendLambda implements Function2 {
    /**
     * Copied from the Boolean argument in create and read once in invokeSuspend to pick the
     * branch.
     */
    public boolean active;
    public final VideoRenderer videoRenderer;

    public BooleanStateContinuation(VideoRenderer videoRenderer, Continuation continuation) {
        super(2, continuation);
        this.videoRenderer = videoRenderer;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        BooleanStateContinuation booleanStateContinuation = new BooleanStateContinuation(this.videoRenderer, continuation);
        booleanStateContinuation.active = ((Boolean) obj).booleanValue();
        return booleanStateContinuation;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        Boolean bool = (Boolean) obj;
        bool.booleanValue();
        // A fresh instance is made for every call, so each value is handled with its own active
        // flag.
        BooleanStateContinuation booleanStateContinuation = (BooleanStateContinuation) create(bool, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        booleanStateContinuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        i1.e_2.C(obj);
        if (this.active) {
            // The cast truncates toward zero, so a value of 2.9 becomes 2.
            dsd.f((int) this.videoRenderer.getValue());
        } else {
            RenderScriptHolder renderScriptHolder = RenderScriptHolder.INSTANCE;
            if (RenderScriptHolder.ready.get()) {
                dsd.af();
            } else {
                dsd.e();
            }
        }
        return Unit.INSTANCE;
    }
}
