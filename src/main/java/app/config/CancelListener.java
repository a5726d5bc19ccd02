/*
 * Turns cancellation of a Play services task into cancellation of a coroutine. When the task
 * reports it was cancelled, onCanceled cancels the stored continuation with a null cause.
 */
package app.config;

import com.google.android.gms.tasks.OnCanceledListener;
import kotlinx.coroutines.CancellableContinuation;

public final class CancelListener implements OnCanceledListener {
   public final CancellableContinuation<?> task;
   /**
    * Chooses a branch in onCanceled. Every branch, default included, makes the same cancel(null)
    * call, so any int value behaves the same.
    */
   public final int kind;

   public CancelListener(CancellableContinuation<?> continuation, int kind) {
      this.kind = kind;
      this.task = continuation;
   }

   @Override
   public final void onCanceled() {
      switch (this.kind) {
         case 0:
            task.cancel(null);
            return;
         case 1:
            task.cancel(null);
            return;
         case 2:
            task.cancel(null);
            return;
         case 3:
            task.cancel(null);
            return;
         default:
            task.cancel(null);
            return;
      }
   }
}
