/*
 * Runs PurchaseManager.instance.refreshPriceText as a suspending call and turns any exception it
 * raises into a Result failure instead of letting it escape. Once the call finishes, either
 * directly or after resuming, a failure that is not a CancellationException is recorded with
 * Firebase Crashlytics and its stack trace is printed. The coroutine always completes with Unit,
 * and state tracks whether invokeSuspend is starting the refresh or resuming from it.
 */
package app.super16.tasks;

import kotlinx.coroutines.CoroutineScope;
import app.core2.ResultUtils;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.functions.BinaryFunction;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Result.Failure;
import kotlin.Unit;
import app.player.PurchaseManager;
import app.strings.StringTable;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import java.util.concurrent.CancellationException;
import kotlin.coroutines.Continuation;

public final class ErrorReportingCoroutine extends SuspendLambda implements BinaryFunction<Object, Object, Object> {
    public int state;

    public ErrorReportingCoroutine(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override // app.functions.BinaryFunction
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((ErrorReportingCoroutine) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The arity passed here is always 2, whatever value was given to the constructor of this
        // instance.
        return new ErrorReportingCoroutine(2, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object exceptionToResult;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        final int i = this.state;
        final Unit unit = Unit.INSTANCE;
        if (i != 0) {
            if (i != 1) {
                throw new IllegalStateException(StringTable.decode(-76360369314349L, StringTable.key));
            }
            try {
                // On resume, obj carries the outcome of refreshPriceText. A failure is rethrown
                // and caught so that it reaches the reporting step below.
                ResultUtils.throwOnFailure(obj);
                exceptionToResult = unit;
            } catch (Throwable th) {
                exceptionToResult = ResultUtils.createFailure(th);
            }
        } else {
            // This check sits outside the try, so a failure passed in at the start is thrown to
            // the caller rather than reported.
            ResultUtils.throwOnFailure(obj);
            try {
                PurchaseManager purchaseManager = PurchaseManager.instance;
                this.state = 1;
                if (purchaseManager.refreshPriceText(this) == coroutineSingletons) {
                    return coroutineSingletons;
                }
                exceptionToResult = unit;
            } catch (Throwable th2) {
                exceptionToResult = ResultUtils.createFailure(th2);
            }
        }
        // Failures other than cancellation are reported to Crashlytics
        if (exceptionToResult instanceof Failure) {
            Throwable exceptionOrNull = ResultUtils.exceptionOrNull(exceptionToResult);
            // Cancellation is left out because it is how a coroutine normally stops. The
            // CancellationException used by kotlinx.coroutines is an alias of this
            // java.util.concurrent type, so coroutine cancellation is filtered here too.
            if (exceptionOrNull != null && !(ResultUtils.exceptionOrNull(exceptionToResult) instanceof CancellationException)) {
                FirebaseCrashlytics.getInstance().recordException(exceptionOrNull);
                exceptionOrNull.printStackTrace();
            }
        }
        // Unit is returned even after a failure, so the exception is never rethrown to the caller.
        return unit;
    }
}
