/*
 * Resume frame for RemoteConfigFetcher.fetchStringValue5: invokeSuspend saves the delivered
 * result, sets the sign bit of label and calls that method again, passing this object as the
 * continuation.
 */
package app.config;

import kotlin.coroutines.Continuation;

public final class DeleteAllContinuation extends m4.c_2 {
   public int label;
   public Object result;
   public final RemoteConfigFetcher repository;

   public DeleteAllContinuation(RemoteConfigFetcher repository, Continuation continuation) {
      super(continuation);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.repository.fetchStringValue5(this);
   }
}
