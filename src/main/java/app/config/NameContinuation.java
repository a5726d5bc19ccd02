/*
 * Resume frame for CounterStore.writeCounter, with slots for a name and a second store reference.
 * invokeSuspend saves the delivered result, sets the sign bit of label and re-enters with a null
 * name and this frame.
 */
package app.config;

import kotlin.coroutines.Continuation;

public final class NameContinuation extends m4.c_2 {
   public int label;
   public CounterStore owner;
   public Object result;
   public final CounterStore repository;
   public String name;

   public NameContinuation(CounterStore repository, Continuation continuation) {
      super(continuation);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.repository.writeCounter((String)null, (Continuation)this);
   }
}
