/*
 * Reports a Throwable to Firebase Crashlytics through a three-argument suspend handler that takes
 * a flow collector, the Throwable and a continuation. invoke copies the Throwable into a new
 * instance of the same kind and runs its body at once. Kind 0 only records the Throwable; kind 1
 * and every other kind print its stack trace first and then record it. The body has no suspension
 * point, so invoke always returns Unit.
 */
package app.player;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.flow.FlowCollector;
import app.functions.TernaryFunction;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import kotlin.coroutines.Continuation;

public final class CrashReportCoroutine extends SuspendLambda implements TernaryFunction<Object, Object, Object, Object> {
   public Throwable failure;
   public final int kind;

   public CrashReportCoroutine(int arity, Continuation completion, int kind) {
      super(arity, completion);
      this.kind = kind;
   }

   @Override
   public final Object invoke(Object collectorValue, Object error, Object completion) {
      int kind = this.kind;
      FlowCollector collector = (FlowCollector)collectorValue;
      Throwable throwable = (Throwable)error;
      Continuation continuation = (Continuation)completion;
      switch (kind) {
         case 0 -> {
            // A fresh instance per call leaves the failure field of this instance untouched. The
            // kind is passed on so the body takes the matching branch.
            CrashReportCoroutine coroutine = new CrashReportCoroutine(3, continuation, 0);
            coroutine.failure = throwable;
            Unit unit = Unit.INSTANCE;
            // The return value is ignored because the body cannot suspend and always ends with
            // Unit.
            coroutine.invokeSuspend(unit);
            return unit;
         }
         case 1 -> {
            CrashReportCoroutine coroutine = new CrashReportCoroutine(3, continuation, 1);
            coroutine.failure = throwable;
            Unit unit = Unit.INSTANCE;
            coroutine.invokeSuspend(unit);
            return unit;
         }
         default -> {
            CrashReportCoroutine coroutine = new CrashReportCoroutine(3, continuation, 2);
            coroutine.failure = throwable;
            Unit unit = Unit.INSTANCE;
            coroutine.invokeSuspend(unit);
            return unit;
         }
      }
   }

   @Override
   public final Object invokeSuspend(Object result) {
      Unit unit = Unit.INSTANCE;
      switch (this.kind) {
         case 0 -> {
            ResultKt.throwOnFailure(result);
            Throwable throwable = this.failure;
            FirebaseCrashlytics.getInstance().recordException(throwable);
            return unit;
         }
         case 1 -> {
            ResultKt.throwOnFailure(result);
            Throwable throwable = this.failure;
            // The trace goes to standard error first, and then the same Throwable is recorded.
            throwable.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(throwable);
            return unit;
         }
         default -> {
            ResultKt.throwOnFailure(result);
            Throwable throwable = this.failure;
            throwable.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(throwable);
            return unit;
         }
      }
   }
}
