package app.player;

import java.io.File;
import java.util.Map;

import app.base.Unit;
import app.core2.ResultUtils;
import app.coroutines.SuspendLambda;
import app.errors.ErrorReporter;
import app.flow.StateHolder;
import app.flow.StateHolderImpl;
import app.functions.BinaryFunction;
import app.intrinsics.CoroutineSingletons;
import app.jobs.CoroutineScope;
import app.strings.StringTable;
import kotlin.coroutines.Continuation;

/**
 * Ensures the download directory exists, then fetches any of ten numbered files that are missing
 * and marks each one's state entry.
 */
public final class ResourceSetupCoroutine extends SuspendLambda implements BinaryFunction {
   public Object scope;

   @Override
   public final Continuation create(Object value, Continuation completion) {
      // The arity of 2 matches the (scope, continuation) pair that invoke receives.
      ResourceSetupCoroutine coroutine = new ResourceSetupCoroutine(2, completion);
      coroutine.scope = value;
      return coroutine;
   }

   @Override
   public final Object invoke(Object value, Object completion) {
      ResourceSetupCoroutine coroutine = (ResourceSetupCoroutine)this.create((CoroutineScope)value, (Continuation)completion);
      Unit unit = Unit.INSTANCE;
      // The body never suspends, so invoke runs it to the end right away and always returns Unit.
      coroutine.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultUtils.throwOnFailure(result);
      CoroutineScope coroutineScope = (CoroutineScope)this.scope;
      File dir = new File(FileDownloader.dirPath);
      if (!dir.exists()) {
         // The directory is created before the loop because every file path below is built inside
         // it.
         dir.mkdir();
      }

      // Downloads each missing numbered file, then marks its state entry as set.
      for (int index = 9; -1 < index; index--) {
         try {
            String[] table = StringTable.DATA;
            String name = StringTable.lookup(-796948507400749L, table) + index;
            String dirPath = FileDownloader.dirPath;
            String file = FileDownloader.dirPath + File.separator + name;
            // Files already on disk are kept, so a rerun only fetches what is missing.
            if (!(new File(file)).exists()) {
               FileDownloader.download(StringTable.lookup(-796982867139117L, table) + name + StringTable.lookup(-797189025569325L, table), name);
            }

            StateHolder state = (StateHolder)((Map)FileDownloader.dirHolder.getValue()).get(StringTable.lookup(-797249155111469L, table) + index);
            // compareAndSet from null sets the flag only if it is still unset and never overwrites
            // a value that is already there.
            if (state != null) {
               Boolean flag = true;
               ((StateHolderImpl)state).compareAndSet(null, flag);
            }
         } catch (Exception exception) {
            // A failure is reported and the loop goes on with the next index, so one bad file does
            // not stop the rest.
            ErrorReporter.report(exception, exception);
         }
      }

      return Unit.INSTANCE;
   }

   public ResourceSetupCoroutine(int arity, Continuation completion) {
      super(arity, completion);
   }
}
