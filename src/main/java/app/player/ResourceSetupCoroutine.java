/*
 * Makes sure ten numbered files exist in FileDownloader's directory and downloads each one that is
 * missing. For each index it then sets the matching state flow in FileDownloader's map to true.
 * The body runs once per invoke and never suspends, so each download call is made in turn on the
 * thread the coroutine is dispatched to.
 */
package app.player;

import java.io.File;
import java.util.Map;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.util.CodeUtils;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import app.strings.StringTable;
import kotlin.coroutines.Continuation;

public final class ResourceSetupCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public Object scope;

   @Override
   public final Continuation create(Object value, Continuation completion) {
      ResourceSetupCoroutine coroutine = new ResourceSetupCoroutine(2, completion);
      coroutine.scope = value;
      return coroutine;
   }

   @Override
   public final Object invoke(Object value, Object completion) {
      ResourceSetupCoroutine coroutine = (ResourceSetupCoroutine)this.create((CoroutineScope)value, (Continuation)completion);
      Unit unit = Unit.INSTANCE;
      coroutine.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      CoroutineScope coroutineScope = (CoroutineScope)this.scope;
      File dir = new File(FileDownloader.dirPath);
      if (!dir.exists()) {
         // mkdir creates only the last directory in the path, not any missing parents.
         dir.mkdir();
      }

      // Downloads each missing numbered file, then marks its state entry as set.
      for (int index = 9; -1 < index; index--) {
         // Each index has its own try, so a failure for one file is reported and the loop goes on
         // to the next; indexes run from 9 down to 0.
         try {
            String[] table = StringTable.DATA;
            String name = StringTable.lookup(-796948507400749L, table) + index;
            String dirPath = FileDownloader.dirPath;
            String file = FileDownloader.dirPath + File.separator + name;
            // Files that are already present are not downloaded again, so a rerun fetches only
            // what is missing, but their state flags are still set below.
            if (!(new File(file)).exists()) {
               FileDownloader.download(StringTable.lookup(-796982867139117L, table) + name + StringTable.lookup(-797189025569325L, table), name);
            }

            // The flag is looked up only after the download call has returned, so watchers see
            // true for an index only after its file was fetched or found. A key that is not in the
            // map gives null and is skipped.
            MutableStateFlow state = (MutableStateFlow)((Map)FileDownloader.dirHolder.getValue()).get(StringTable.lookup(-797249155111469L, table) + index);
            // compareAndSet from false sets the flag only if it is still unset and never overwrites
            // a value that is already there.
            if (state != null) {
               Boolean flag = true;
               state.compareAndSet(false, flag);
            }
         } catch (Exception exception) {
            // Any Exception for this index is reported and the file is skipped. That includes a
            // ClassCastException when the map entry is not a MutableStateFlow.
            CodeUtils.reportException(exception, exception);
         }
      }

      return Unit.INSTANCE;
   }

   public ResourceSetupCoroutine(int arity, Continuation completion) {
      super(arity, completion);
   }
}
