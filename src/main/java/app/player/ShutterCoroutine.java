/*
 * Restores purchases through PurchaseManager.restorePurchases and finishes with Unit once that
 * call completes. MainLoopCoroutine starts it with async and joins it, so it runs alongside
 * ProbeCoroutine.
 */
package app.player;

import kotlin.Unit;
import app.core2.ResultUtils;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.functions.BinaryFunction;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;
import app.strings.StringTable;
import kotlin.coroutines.Continuation;

public final class ShutterCoroutine extends SuspendLambda implements BinaryFunction<Object, Object, Object> {
   public int label;

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new ShutterCoroutine(2, completion);
   }

   @Override
   public final Object invoke(Object value, Object completion) {
      return ((ShutterCoroutine)this.create((CoroutineScope)value, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      switch (this.label) {
         case 0 -> {
            ResultUtils.throwOnFailure(result);
            PurchaseManager manager = PurchaseManager.instance;
            this.label = 1;
            // label is set to 1 before the call, so a resume after a suspension lands in case 1,
            // which only checks for failure. If the call returns at once, the arrow case ends and
            // Unit is returned.
            if (manager.restorePurchases(this) == suspended) {
               return suspended;
            }
         }
         case 1 -> ResultUtils.throwOnFailure(result);
         // Any other label means a resume in a state this class never sets.
         default -> throw new IllegalStateException(StringTable.lookup(-814888585796141L, StringTable.DATA));
      }

      return Unit.INSTANCE;
   }

   public ShutterCoroutine(int arity, Continuation completion) {
      super(arity, completion);
   }
}
