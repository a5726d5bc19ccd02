/*
 * Holds the saved locals and resume state of PurchaseManager.shouldBlock while it is suspended. On
 * resume it stores the result, flags the label and calls shouldBlock again with this object, so
 * the method can carry on where it stopped.
 */
package app.player;

import app.coroutines.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class ProbeContinuation extends ContinuationImpl {
   public PurchaseManager spilledManager;
   public String spilledName;
   public int spilledIndex;
   public long spilledTime;
   public Object result;
   public int label;
   public final PurchaseManager owner;

   public ProbeContinuation(PurchaseManager owner, Continuation completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // The sign bit marks this continuation as being resumed.
      this.label |= Integer.MIN_VALUE;
      return this.owner.shouldBlock(null, this);
   }
}
