package app.config;

import kotlin.coroutines.Continuation;

public final class ExportContinuation extends m4.c_2 {
   public int label;
   public Object result;
   public final RemoteConfigFetcher repository;

   public ExportContinuation(RemoteConfigFetcher repository, Continuation continuation) {
      super(continuation);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Sets the sign bit of label to mark a resume, then re-enters fetchLongValue1 with this
      // object.
      this.label |= Integer.MIN_VALUE;
      return this.repository.fetchLongValue1(this);
   }
}
