/*
 * Asks PurchaseManager.instance to refresh its price text, then completes with Unit. A failure
 * from that refresh is wrapped in a Result.Failure, whether it is thrown before the first
 * suspension or delivered on resumption. Both paths therefore reach the same reporting code, and
 * neither rethrows. The reporting code records the failure in Firebase Crashlytics and prints its
 * stack trace, except for cancellation.
 */
package app.super16.tasks;

import app.player.PurchaseManager;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import java.util.concurrent.CancellationException;

public final class CrashReportingCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public int label;

    /**
     * The arity is passed to SuspendLambda. create always uses 2, matching the scope and
     * continuation parameters.
     */
    public CrashReportingCoroutine(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The scope argument is ignored.
        return new CrashReportingCoroutine(2, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((CrashReportingCoroutine) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object outcome;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        Unit unit = Unit.INSTANCE;
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                try {
                    PurchaseManager payment = PurchaseManager.instance;
                    this.label = 1;
                    Object refreshPriceTextObj = payment.refreshPriceText(this);
                    if (refreshPriceTextObj == coroutineSingletons) return coroutineSingletons;
                } catch (Throwable ta) {
                    // A synchronous throw from refreshPriceText lands here and is wrapped the same
                    // way as a failure delivered on resumption.
                    outcome = ResultKt.createFailure(ta);
                    break;
                }
                // Reached when refreshPriceText returned without suspending.
                outcome = unit;
                break;

            case 1:
                try {
                    // On resumption, result carries refreshPriceText's outcome. A failure is
                    // rethrown and caught just below.
                    ResultKt.throwOnFailure(result);
                    outcome = unit;
                } catch (Throwable t) {
                    outcome = ResultKt.createFailure(t);
                }
                break;

            default:
                throw new IllegalStateException(i6.a_2.b(-148618899102253L, i6.a_2.a));
        }
        if (outcome instanceof Result.Failure) {
            Throwable throwable = ((Result.Failure) outcome).exception;
            // CancellationException is skipped, so a cancelled job is not reported as a crash.
            if (throwable != null && !(((Result.Failure) outcome).exception instanceof CancellationException)) {
                FirebaseCrashlytics.getInstance().recordException(throwable);
                throwable.printStackTrace();
            }
        }
        return unit;
    }
}
