/*
 * Resume frame for SyncRepository.setLiked. invokeSuspend saves the delivered result in result,
 * leaving value untouched, sets the sign bit of label and re-enters setLiked with a null key and
 * this frame.
 */
package app.config;

import kotlin.coroutines.Continuation;

public final class KeyContinuation extends m4.c_2 {
   public int label;
   public Object result;
   public final SyncRepository repository;
   public String key;
   public Object value;

   public KeyContinuation(SyncRepository repository, Continuation continuation) {
      super(continuation);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.repository.setLiked((String)null, (Continuation)this);
   }
}
