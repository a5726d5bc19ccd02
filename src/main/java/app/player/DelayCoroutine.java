/*
 * Serves as the retry predicate that StreamCoroutine hands to FlowKt.retry. Each time the flow
 * fails, it waits 500 ms and then returns true, whatever the Throwable was, so the flow is always
 * tried again.
 */
package app.player;

import kotlin.Unit;
import app.core2.ResultUtils;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.functions.BinaryFunction;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.DelayKt;
import app.strings.StringTable;
import kotlin.coroutines.Continuation;

public final class DelayCoroutine extends SuspendLambda implements BinaryFunction<Object, Object, Object> {
   public int label;

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new DelayCoroutine(2, completion);
   }

   @Override
   public final Object invoke(Object value, Object completion) {
      return ((DelayCoroutine)this.create((Throwable)value, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      // Label 0 is the first run. Label 1 is the resume after the delay, which only checks for
      // failure. Any other label is a resume in a state this class never sets.
      switch (this.label) {
         case 0:
            ResultUtils.throwOnFailure(result);
            this.label = 1;
            // When delay suspends, the marker is returned and invokeSuspend runs again, with label
            // 1, once the 500 ms have passed.
            if (DelayKt.delay(500L, this) == suspended) {
               return suspended;
            }
            break;
         case 1:
            ResultUtils.throwOnFailure(result);
            break;
         default:
            throw new IllegalStateException(StringTable.lookup(-201915148278317L, StringTable.DATA));
      }

      // The boxed true tells retry to restart the flow.
      return true;
   }

   public DelayCoroutine(int arity, Continuation completion) {
      super(arity, completion);
   }
}
