/*
 * Resume frame for emit on the stored FlowCollector, with a spare request slot for another
 * collector. invokeSuspend saves the delivered result, sets the sign bit of label and calls emit
 * again with null and this frame.
 */
package app.config;

import kotlin.coroutines.Continuation;

public final class RefreshContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
   public kotlinx.coroutines.flow.FlowCollector request;
   public int label;
   public Object result;
   public final kotlinx.coroutines.flow.FlowCollector repository;

   public RefreshContinuation(kotlinx.coroutines.flow.FlowCollector repository, Continuation continuation) {
      super(continuation);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.repository.emit(null, (Continuation)this);
   }
}
