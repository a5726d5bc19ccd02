/*
 * Runs one pass of the purchase start-up work each time it is invoked with an integer. It sets
 * PurchaseManager.billingReady, starts a product-details probe and a purchase restore side by side
 * in the given scope, and waits for both. It then completes the CompletableDeferred held in
 * PurchaseManager.ioDispatcher, which releases code waiting on it. state records which wait the
 * pass is in, and first keeps the probe's Deferred across the suspension while the restore is
 * being joined.
 */
package app.player;

import kotlin.Unit;
import app.core2.ResultUtils;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.functions.BinaryFunction;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Deferred;
import app.strings.StringTable;
import kotlin.coroutines.Continuation;

public final class MainLoopCoroutine extends SuspendLambda implements BinaryFunction<Object, Object, Object> {
   public final CoroutineScope scope;
   public Deferred first;
   public int state;

   public MainLoopCoroutine(CoroutineScope scope, Continuation completion) {
      super(2, completion);
      this.scope = scope;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new MainLoopCoroutine(this.scope, completion);
   }

   @Override
   public final Object invoke(Object value, Object completion) {
      // The integer is only unboxed and boxed again for create.
      int index = ((Number)value).intValue();
      return ((MainLoopCoroutine)this.create(Integer.valueOf(index), (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      Unit unit = Unit.INSTANCE;
      switch (this.state) {
         case 0:
            ResultUtils.throwOnFailure(result);
            PurchaseManager manager = PurchaseManager.instance;
            PurchaseManager.billingReady.set(true);
            // Both async calls start at once, so the probe and the restore run concurrently. The
            // order of the waits below does not change the order in which they run.
            Deferred probe = BuildersKt.async(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ProbeCoroutine(2, null));
            Deferred shutter = BuildersKt.async(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ShutterCoroutine(2, null));
            // Locals do not survive a suspension, so the probe is saved in a field and case 1
            // reads it back.
            this.first = probe;
            this.state = 1;
            // join waits for the restore to finish but does not return its result or rethrow its
            // error; await below does rethrow the probe's error.
            if (shutter.join(this) == suspended) {
               return suspended;
            }
            // falls through
         case 1:
            Deferred pending = this.first;
            ResultUtils.throwOnFailure(result);
            // Cleared before awaiting, so this instance no longer holds the probe once it has been
            // taken.
            this.first = null;
            this.state = 2;
            if (pending.await(this) == suspended) {
               return suspended;
            }
            // falls through
         case 2:
            ResultUtils.throwOnFailure(result);
            CompletableDeferred readySignal = PurchaseManager.ioDispatcher;
            // complete takes effect only the first time. On later passes the deferred is already
            // done, and the call just returns false.
            readySignal.complete(unit);
            return unit;
         default:
            throw new IllegalStateException(StringTable.lookup(-797884810271277L, StringTable.DATA));
      }
   }
}
