package app.player;

import kotlin.Unit;
import app.core2.ResultUtils;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.functions.BinaryFunction;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import app.strings.StringTable;
import kotlin.coroutines.Continuation;

/**
 * Runs ScanCoroutine on the IO dispatcher combined with the purchase retry policy and waits for
 * it.
 */
public final class ProbeCoroutine extends SuspendLambda implements BinaryFunction<Object, Object, Object> {
   public int label;

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new ProbeCoroutine(2, completion);
   }

   @Override
   public final Object invoke(Object value, Object completion) {
      return ((ProbeCoroutine)this.create((CoroutineScope)value, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      Unit unit = Unit.INSTANCE;
      switch (this.label) {
         case 0:
            ResultUtils.throwOnFailure(result);
            PurchaseManager manager = PurchaseManager.instance;
            this.label = 1;
            Object outcome = BuildersKt.withContext(Dispatchers.getIO().plus(PurchaseManager.retryPolicy), new ScanCoroutine(2, null), this);
            // This reduces to outcome == suspended; any finished result is replaced by Unit.
            if ((outcome != suspended ? unit : outcome) == suspended) {
               return suspended;
            }

            return unit;
         case 1:
            ResultUtils.throwOnFailure(result);
            return unit;
         default:
            throw new IllegalStateException(StringTable.lookup(-830178669369901L, StringTable.DATA));
      }
   }

   public ProbeCoroutine(int arity, Continuation completion) {
      super(arity, completion);
   }
}
