package app.config;

import com.google.android.gms.tasks.OnCanceledListener;

public final class CancelListener implements OnCanceledListener {
   public final N5.l_2 task;
   public final int kind;

   /**
    * The continuation is stored as N5.l_2 and cast back to N5.m_2 on use.
    */
   public CancelListener(N5.m_2 continuation, int kind) {
      this.kind = kind;
      this.task = continuation;
   }

   @Override
   public final void onCanceled() {
      // Every kind cancels the continuation with a null cause, so kind does not change the
      // outcome.
      switch (this.kind) {
         case 0:
            ((N5.m_2) task).cancel(null);
            return;
         case 1:
            ((N5.m_2) task).cancel(null);
            return;
         case 2:
            ((N5.m_2) task).cancel(null);
            return;
         case 3:
            ((N5.m_2) task).cancel(null);
            return;
         default:
            ((N5.m_2) task).cancel(null);
            return;
      }
   }
}
