package app.player;

import app.base.Unit;
import app.billing.ProductInfo;
import g0.AppUtils;
import app.core2.ResultUtils;
import app.coroutines.SuspendLambda;
import app.functions.BinaryFunction;
import app.intrinsics.CoroutineSingletons;
import app.jobs.CoroutineLauncher;
import app.jobs.CoroutineScope;
import app.jobs.Dispatchers;
import app.strings.StringTable;
import kotlin.coroutines.Continuation;

/**
 * Loads product details on the IO dispatcher, stores them in PurchaseManager, then refreshes the
 * price text.
 */
public final class ScanCoroutine extends SuspendLambda implements BinaryFunction {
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
            // The scope is kept in a field so that it survives the suspension at withContext.
            this.scope = coroutineScope;
            this.label = 1;
            result = CoroutineLauncher.withContext(AppUtils.plusContext(Dispatchers.IO, PurchaseManager.retryPolicy), new MediaScanCoroutineHolder(2, null), this);
            if (result == suspended) {
               return suspended;
            }
         }
         case 1 -> {
            CoroutineScope coroutineScope = (CoroutineScope)this.scope;
            ResultUtils.throwOnFailure(result);
         }
         // The last step: the price refresh has finished, so nothing remains to do.
         case 2 -> {
            ResultUtils.throwOnFailure(result);
            return Unit.INSTANCE;
         }
         default -> throw new IllegalStateException(StringTable.lookup(-875181336697389L, StringTable.DATA));
      }

      ProductInfo details = (ProductInfo)result;
      PurchaseManager current = PurchaseManager.instance;
      // The details are stored before refreshPriceText, so the refresh works from the new values.
      PurchaseManager.productDetails = details;
      PurchaseManager manager = PurchaseManager.instance;
      // The scope is no longer needed after this point and is cleared before the final suspension.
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
