/*
 * Awaits PurchaseManager.instance.restorePurchases in a coroutine and completes with Unit.
 * invokeSuspend is a small state machine on label: case 0 starts the call, case 1 resumes after
 * that call suspended, and any other value throws.
 */
package app.super16.tasks;

import app.player.PurchaseManager;
import app.strings.StringTable;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class RepeatedInitTask extends SuspendLambda implements Function2<Object, Object, Object> {
    @Override
    public final Object invoke(Object arg, Object completion) {
        return ((RepeatedInitTask) create((Object) (CoroutineScope) arg, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    public RepeatedInitTask(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    public int label;

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The value given to create, normally the scope, is discarded, and the arity is always 2.
        return new RepeatedInitTask(2, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                // Must be set before the call: if restorePurchases suspends, the resume re-enters
                // invokeSuspend and must not start the restore a second time.
                this.label = 1;
                Object obj = PurchaseManager.instance.restorePurchases(this);
                if (obj == suspended) {
                    return suspended;
                }
                break;
            case 1:
                // A failed restore surfaces here as the exception carried by result.
                ResultKt.throwOnFailure(result);
                break;
            default:
                throw new IllegalStateException(StringTable.lookup(-117978602412589L, StringTable.values));
        }
        return Unit.INSTANCE;
    }
}
