/*
 * Runs a callback with a file inside a coroutine. invoke builds a fresh instance that carries the
 * same callback and file and runs its body at once. The body passes the file to the callback and
 * finishes without suspending.
 */
package app.player;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.functions.BinaryFunction;
import app.functions.UnaryFunction;
import kotlinx.coroutines.CoroutineScope;
import java.io.File;
import kotlin.coroutines.Continuation;

public final class MediaScanCallbackCoroutine extends SuspendLambda implements BinaryFunction<Object, Object, Object> {
   public final UnaryFunction callback;
   public final File file;

   public MediaScanCallbackCoroutine(UnaryFunction callback, File file, Continuation completion) {
      super(2, completion);
      this.callback = callback;
      this.file = file;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new MediaScanCallbackCoroutine(this.callback, this.file, completion);
   }

   @Override
   public final Object invoke(Object value, Object completion) {
      // The scope argument is only cast; create ignores it and copies the callback and the file
      // instead.
      MediaScanCallbackCoroutine coroutine = (MediaScanCallbackCoroutine)this.create((CoroutineScope)value, (Continuation)completion);
      Unit unit = Unit.INSTANCE;
      coroutine.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      // MediaScanListener launches this in an activity's lifecycleScope, which dispatches on the
      // main thread, so the callback runs there.
      this.callback.invoke(this.file);
      return Unit.INSTANCE;
   }
}
