/*
 * Loads product details on the IO dispatcher, with PurchaseManager's retry policy added to the
 * context, and stores the returned BillingFlowParams in PurchaseManager. It then suspends on
 * refreshPriceText. label tracks the two suspending calls: 0 before the fetch, 1 while waiting for
 * the fetch, and 2 while waiting for the price refresh.
 */
package app.player;

import kotlin.Unit;
import com.android.billingclient.api.BillingFlowParams;
import kotlin.jvm.functions.Function2;
import app.core2.ResultUtils;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.functions.BinaryFunction;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import app.strings.StringTable;
import kotlin.coroutines.Continuation;

public final class ScanCoroutine extends SuspendLambda implements BinaryFunction<Object, Object, Object> {
   public int label;
   public Object scope;

   @Override
   public final Continuation create(Object value, Continuation completion) {
      ScanCoroutine coroutine = new ScanCoroutine(2, completion);
      coroutine.scope = value;
      return coroutine;
   }

   @Override
   public final Object invoke(Object value, Object completion) {
      return ((ScanCoroutine)this.create((CoroutineScope)value, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      switch (this.label) {
         case 0 -> {
            ResultUtils.throwOnFailure(result);
            CoroutineScope coroutineScope = (CoroutineScope)this.scope;
            PurchaseManager manager = PurchaseManager.instance;
            this.scope = coroutineScope;
            this.label = 1;
            // The fetch runs in a nested withContext. Whether it returns at once or after a
            // suspension, its value ends up in result and reaches the shared code after the
            // switch.
            result = BuildersKt.withContext(Dispatchers.getIO().plus(PurchaseManager.retryPolicy), (Function2<Object, Object, Object>) (scope, cont) -> ProductDetailsFetcherKt.fetchProductDetails((CoroutineScope) scope, (Continuation) cont), this);
            if (result == suspended) {
               return suspended;
            }
         }
         // Arrow cases do not fall through. When case 0 gets its result without suspending, it
         // leaves the switch and reaches the same code that case 1 reaches after a resume.
         case 1 -> {
            CoroutineScope coroutineScope = (CoroutineScope)this.scope;
            ResultUtils.throwOnFailure(result);
         }
         case 2 -> {
            ResultUtils.throwOnFailure(result);
            return Unit.INSTANCE;
         }
         default -> throw new IllegalStateException(StringTable.lookup(-875181336697389L, StringTable.DATA));
      }

      // The cast expects the fetch to return BillingFlowParams; any other value throws
      // ClassCastException here.
      BillingFlowParams details = (BillingFlowParams)result;
      PurchaseManager current = PurchaseManager.instance;
      current.setBillingFlowParams(details);
      PurchaseManager manager = PurchaseManager.instance;
      // label is set to 2 before refreshPriceText, so a resume after that suspension goes straight
      // to case 2 and returns Unit.
      this.scope = null;
      this.label = 2;
      if (manager.refreshPriceText(this) == suspended) {
         return suspended;
      }

      return Unit.INSTANCE;
   }

   public ScanCoroutine(int arity, Continuation completion) {
      super(arity, completion);
   }
}
