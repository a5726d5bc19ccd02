/*
 * Resume frame for emit on the stored FlowCollector source, with extra slots for a list and a
 * second collector. invokeSuspend saves the delivered result, sets the sign bit of label and calls
 * emit again with null and this frame.
 */
package app.config;

import java.util.List;

import kotlin.coroutines.Continuation;

public final class ListContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
   public List items;
   public int label;
   public Object result;
   public final kotlinx.coroutines.flow.FlowCollector source;
   public kotlinx.coroutines.flow.FlowCollector request;

   public ListContinuation(kotlinx.coroutines.flow.FlowCollector source, Continuation continuation) {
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
