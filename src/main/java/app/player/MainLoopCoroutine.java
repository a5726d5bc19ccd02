package app.player;

import app.base.Unit;
import app.core2.ResultUtils;
import app.coroutines.SuspendLambda;
import app.functions.BinaryFunction;
import app.intrinsics.CoroutineSingletons;
import app.jobs.AwaitableConfig;
import app.jobs.CoroutineLauncher;
import app.jobs.CoroutineScope;
import app.jobs.Deferred;
import app.strings.StringTable;
import kotlin.coroutines.Continuation;

/**
 * Starts two purchase jobs together, waits for both, then completes PurchaseManager's ready
 * signal.
 */
public final class MainLoopCoroutine extends SuspendLambda implements BinaryFunction {
   public final CoroutineScope scope;
   public Deferred first;
   public int state;

   public MainLoopCoroutine(CoroutineScope scope, Continuation completion) {
      super(2, completion);
      this.scope = scope;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new MainLoopCoroutine(this.scope, completion);
   }

   @Override
   public final Object invoke(Object value, Object completion) {
      int index = ((Number)value).intValue();
      return ((MainLoopCoroutine)this.create(Integer.valueOf(index), (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      Unit unit = Unit.INSTANCE;
      switch (this.state) {
         case 0:
            ResultUtils.throwOnFailure(result);
            PurchaseManager manager = PurchaseManager.instance;
            // The flag is set before either job is started.
            PurchaseManager.billingReady = true;
            Deferred probe = CoroutineLauncher.async(this.scope, new ProbeCoroutine(2, null));
            // Both jobs are started before any waiting, so they run at the same time.
            AwaitableConfig shutter = CoroutineLauncher.async(this.scope, new ShutterCoroutine(2, null));
            // The probe is stored in a field because a local would not survive the suspension at
            // join.
            this.first = probe;
            this.state = 1;
            if (shutter.join(this) == suspended) {
               return suspended;
            }
            // falls through
         case 1:
            Deferred pending = this.first;
            ResultUtils.throwOnFailure(result);
            // The field is cleared before the await, so the finished coroutine does not keep the
            // Deferred alive.
            this.first = null;
            this.state = 2;
            if (pending.await(this) == suspended) {
               return suspended;
            }
            // falls through
         case 2:
            ResultUtils.throwOnFailure(result);
            AwaitableConfig readySignal = PurchaseManager.ioDispatcher;
            // The signal is completed only after both the shutter and the probe jobs have
            // finished.
            readySignal.complete(unit);
            return unit;
         default:
            throw new IllegalStateException(StringTable.lookup(-797884810271277L, StringTable.DATA));
      }
   }
}
