/*
 * Keeps the spilled locals and resume state of PurchaseManager.updateBlockState across
 * suspensions. On resume it saves the result, sets the sign bit of label and calls
 * updateBlockState again with this continuation, so it picks up from the saved point.
 */
package app.player;

import app.coroutines.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class ReadContinuation extends ContinuationImpl {
   public int label;
   public Object spilledReceiver;
   public Object spilledArgument;
   public Object spilledItem;
   public String spilledName;
   public StringBuilder spilledBuilder;
   public int spilledIndex;
   public long spilledTime;
   public Object result;
   /**
    * The PurchaseManager on which updateBlockState is called again when this continuation resumes.
    */
   public final PurchaseManager owner;

   public ReadContinuation(PurchaseManager owner, Continuation completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // The sign bit marks this continuation as being resumed.
      this.label |= Integer.MIN_VALUE;
      return this.owner.updateBlockState(null, null, this);
   }
}
