/*
 * Resume frame for emit on the stored FlowCollector source. invokeSuspend saves the delivered
 * result, sets the sign bit of label and calls emit again with a null value and this frame as the
 * continuation.
 */
package app.config;

import kotlin.coroutines.Continuation;

public final class TaskContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
   public int label;
   public Object result;
   public final kotlinx.coroutines.flow.FlowCollector source;

   public TaskContinuation(kotlinx.coroutines.flow.FlowCollector source, Continuation continuation) {
      super(continuation);
      this.source = source;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.source.emit(null, (Continuation)this);
   }
}
