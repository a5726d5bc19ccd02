/*
 * Collects a callbackFlow produced by UpdatesProducerCoroutine and keeps the collection going. The
 * flow is wrapped in retry, with Long.MAX_VALUE attempts and DelayCoroutine as the predicate, and
 * it is collected with MainLoopCoroutine bound to this coroutine's scope. The collecting call
 * suspends for as long as the flow runs, so this coroutine normally waits in label 1.
 */
package app.player;

import kotlin.Unit;
import app.collect.CollectorDefaults;
import app.core2.ResultUtils;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.flow.FlowKt;
import app.functions.BinaryFunction;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;
import app.strings.StringTable;
import kotlin.coroutines.Continuation;

public final class StreamCoroutine extends SuspendLambda implements BinaryFunction<Object, Object, Object> {
   public int label;
   public Object scope;

   @Override
   public final Continuation create(Object value, Continuation completion) {
      StreamCoroutine coroutine = new StreamCoroutine(2, completion);
      coroutine.scope = value;
      return coroutine;
   }

   @Override
   public final Object invoke(Object value, Object completion) {
      return ((StreamCoroutine)this.create((CoroutineScope)value, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      switch (this.label) {
         case 0 -> {
            ResultUtils.throwOnFailure(result);
            CoroutineScope coroutineScope = (CoroutineScope)this.scope;
            PurchaseManager manager = PurchaseManager.instance;
            this.label = 1;
            // Each failure waits 500 ms in DelayCoroutine before the flow restarts, and with
            // Long.MAX_VALUE attempts the retry in effect never gives up. MainLoopCoroutine gets
            // this coroutine's scope, so the probe and restore it starts with async are children
            // of this scope and are cancelled with it.
            if (CollectorDefaults.launchCollector(
                  FlowKt.retry(
                     FlowKt.callbackFlow(
                           new UpdatesProducerCoroutine(2, null)
                        ),
                     Long.MAX_VALUE, new DelayCoroutine(2, null)
                  ),
                  null,
                  new MainLoopCoroutine(coroutineScope, null),
                  this,
                  3
               )
               == suspended) {
               return suspended;
            }
         }
         // Reached only after the collection suspended and later ended; the method then returns
         // Unit.
         case 1 -> ResultUtils.throwOnFailure(result);
         default -> throw new IllegalStateException(StringTable.lookup(-815094744226349L, StringTable.DATA));
      }

      return Unit.INSTANCE;
   }

   public StreamCoroutine(int arity, Continuation completion) {
      super(arity, completion);
   }
}
