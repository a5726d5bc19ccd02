package app.config;

import kotlin.coroutines.Continuation;

public final class TaskContinuation extends m4.c_2 {
   public int label;
   public Object result;
   public final Q5.E_2 source;

   public TaskContinuation(Q5.E_2 source, Continuation continuation) {
      super(continuation);
      this.source = source;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Sets the sign bit of label to mark a resume, then re-enters g on source with this object.
      this.label |= Integer.MIN_VALUE;
      return this.source.g(null, (Continuation)this);
   }
}
