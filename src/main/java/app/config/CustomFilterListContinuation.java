/*
 * Resume frame for SyncRepository.flushPending: invokeSuspend saves the delivered result, sets the
 * sign bit of label and calls flushPending again with this object as the continuation.
 */
package app.config;

import kotlin.coroutines.Continuation;

public final class CustomFilterListContinuation extends m4.c_2 {
   public int label;
   public Object result;
   public final SyncRepository repository;

   public CustomFilterListContinuation(SyncRepository repository, Continuation continuation) {
      super(continuation);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.repository.flushPending((Continuation)this);
   }
}
