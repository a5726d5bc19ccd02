/*
 * Suspending two-argument function with a single step: it calls t on the static
 * RemoteConfigFetcher.mutex, then completes. invoke makes a fresh instance through create and runs
 * it from label 0. create ignores its scope argument, although invoke casts that argument to
 * N5.D_2 first.
 */
package app.config;

import app.strings.StringTable;

import kotlin.coroutines.Continuation;

public final class ResetSuspendFunction extends m4.i implements t4.c_2 {
   public int label;

   public ResetSuspendFunction(int arity, Continuation continuation) {
      super(arity, continuation);
   }

   @Override
   public final Continuation create(Object scope, Continuation continuation) {
      return new ResetSuspendFunction(2, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((ResetSuspendFunction)this.create((N5.D_2)scope, (Continuation)continuation)).invokeSuspend(g4.s_2.a);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      Object suspended = l4.a_2.COROUTINE_SUSPENDED;
      int state = this.label;
      switch(state) {
      case 0:
         i1.e_2.C(result);
         N5.v0_2 mutex = RemoteConfigFetcher.mutex;
         // label is set to 1 before the call. If t suspends, resumption lands on the finishing
         // case; if it does not, control falls straight through into that case.
         this.label = 1;
         if (mutex.t(this) == suspended) {
            return suspended;
         }
      case 1:
         i1.e_2.C(result);
         return g4.s_2.a;
      default:
         // Any label other than 0 or 1 ends here.
         throw new IllegalStateException(StringTable.decode(-855175379032621L, StringTable.table));
      }
   }
}
