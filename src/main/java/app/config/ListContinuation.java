package app.config;

import java.util.List;

import kotlin.coroutines.Continuation;

public final class ListContinuation extends m4.c_2 {
   public List items;
   public int label;
   public Object result;
   public final Q5.f_2 source;
   public Q5.i request;

   public ListContinuation(Q5.f_2 source, Continuation continuation) {
      super(continuation);
      this.source = source;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // The sign bit marks a resume. g on source is re-entered, and items and request hold state
      // across suspension.
      this.label |= Integer.MIN_VALUE;
      return this.source.g(null, (Continuation)this);
   }
}
