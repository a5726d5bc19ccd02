/*
 * Receives the system's notice that a media scan has completed and logs the scanned path and the
 * resulting Uri. It then launches MediaScanCallbackCoroutine in the owning activity's lifecycle
 * scope, which hands the stored file to the callback.
 */
package app.player;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

import androidx.lifecycle.LifecycleOwnerKt;

import app.functions.UnaryFunction;
import kotlinx.coroutines.BuildersKt;
import app.strings.StringTable;
import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

public final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
   public final AppCompatActivity owner;
   public final UnaryFunction callback;
   public final File file;

   public MediaScanListener(AppCompatActivity owner, UnaryFunction callback, File file) {
      this.owner = owner;
      this.callback = callback;
      this.file = file;
   }

   @Override
   public final void onScanCompleted(String filename, Uri uri) {
      String[] table = StringTable.DATA;
      Log.i(StringTable.lookup(-798297127131693L, table), StringTable.lookup(-798365846608429L, table) + filename + ":");
      Log.i(StringTable.lookup(-798404501314093L, table), StringTable.lookup(-798473220790829L, table) + uri);
      // Launching in the activity's lifecycleScope moves the callback to the main thread and ties
      // it to the activity, which cancels it if the activity is destroyed first. The callback gets
      // the File given to the constructor, not the path reported here.
      BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.owner), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new MediaScanCallbackCoroutine(this.callback, this.file, null));
   }
}
