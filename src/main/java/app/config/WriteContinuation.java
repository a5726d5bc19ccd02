package app.config;

import kotlin.coroutines.Continuation;

public final class WriteContinuation extends m4.c_2 {
   public Q5.i request;
   public int label;
   public Object result;
   public final Q5.W_2 repository;

   public WriteContinuation(Q5.W_2 repository, Continuation continuation) {
      super(continuation);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Sets the sign bit of label to mark a resume, then re-enters g with this object and its
      // request.
      this.label |= Integer.MIN_VALUE;
      return this.repository.g(null, (Continuation)this);
   }
}
