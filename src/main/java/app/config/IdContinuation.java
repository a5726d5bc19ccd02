/*
 * Resume frame for SyncRepository.setDownloaded. invokeSuspend saves the delivered result in
 * result, leaving value untouched, sets the sign bit of label and re-enters with a null id and
 * this frame.
 */
package app.config;

import kotlin.coroutines.Continuation;

public final class IdContinuation extends m4.c_2 {
   public int label;
   public Object result;
   public final SyncRepository repository;
   public String id;
   public Object value;

   public IdContinuation(SyncRepository repository, Continuation continuation) {
      super(continuation);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.repository.setDownloaded((String)null, (Continuation)this);
   }
}
