/*
 * Coroutine body for a camera popup that calls the popup's onShow callback and, if that call
 * suspends, waits for it. label is 0 before the call and 1 after it; any other value is rejected
 * with IllegalStateException.
 */
package app.super16.tasks;

import kotlin.coroutines.Continuation;
import app.strings.StringTable;

public final class HostHCoroutine extends m4.i implements t4.c_2 {
    public final CameraPopup host;
    public int label;

    public HostHCoroutine(CameraPopup cameraPopup, Continuation continuation) {
        super(2, continuation);
        this.host = cameraPopup;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new HostHCoroutine(this.host, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The scope argument is only cast and create does not use it, so each call runs a fresh
        // instance bound to the given continuation.
        return ((HostHCoroutine) create((N5.D_2) obj, (Continuation) obj2)).invokeSuspend(g4.s_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        l4.a_2 coroutineSingletons = l4.a_2.COROUTINE_SUSPENDED;
        int i = this.label;
        if (i == 0) {
            i1.e_2.C(obj);
            t4.b_2 unaryFunction = this.host.onShow;
            // Set before the call, so a later resumption goes to the second branch and onShow is
            // not called again.
            this.label = 1;
            // This coroutine is passed in; a returned suspension marker is handed straight back to
            // the caller.
            if (unaryFunction.invoke(this) == coroutineSingletons) {
                return coroutineSingletons;
            }
        } else if (i != 1) {
            throw new IllegalStateException(StringTable.lookup(-114031527467565L, StringTable.table));
        } else {
            i1.e_2.C(obj);
        }
        return g4.s_2.a;
    }
}
