/*
 * Logs the outcome of a media scan at info level: first a line with the scanned path, then a line
 * with the resulting Uri.
 */
package app.config;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

import app.strings.StringTable;

public final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
   public final int kind;

   public MediaScanListener(int kind) {
      this.kind = kind;
   }

   @Override
   public final void onScanCompleted(String path, Uri uri) {
      // kind only selects which pair of tags and message prefixes is read from StringTable. 0 uses
      // one set and any other value uses the other; the logged content is built the same way in
      // both branches.
      switch (this.kind) {
         case 0:
            String[] table = StringTable.table;
            // The path is followed by a colon. The Uri is joined by string concatenation, so a
            // null uri is logged as the text null.
            Log.i(StringTable.decode(-856893365951021L, table), StringTable.decode(-856962085427757L, table) + path + ":");
            Log.i(StringTable.decode(-857000740133421L, table), StringTable.decode(-857069459610157L, table) + uri);
            return;
         default:
            String[] activityTable = StringTable.table;
            Log.i(StringTable.decode(-134097614674477L, activityTable), StringTable.decode(-134166334151213L, activityTable) + path + ":");
            Log.i(StringTable.decode(-134204988856877L, activityTable), StringTable.decode(-134273708333613L, activityTable) + uri);
            return;
      }
   }
}
