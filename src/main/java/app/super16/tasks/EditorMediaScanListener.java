/*
 * Receives the media scanner's completion callback for an editor activity. It writes two info log
 * lines about the scanned file and then asks the activity to refresh its frames. Each switch
 * branch runs the same three steps, using different StringTable keys.
 */
package app.super16.tasks;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

import app.strings.StringTable;

import com.pelnemex.super16.ui.Super16EditorActivity;

public final class EditorMediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    // Selects which set of log messages is written; every variant refreshes the frames.
    public final int variant;
    public final Super16EditorActivity activity;

    public EditorMediaScanListener(Super16EditorActivity activity, int i) {
        this.variant = i;
        this.activity = activity;
    }

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        // Any variant outside 0 to 2, including negative values, takes the default branch.
        switch (this.variant) {
            case 0:
                Super16EditorActivity activity = this.activity;
                String[] table = StringTable.values;
                // The path is logged with a trailing colon; if it is null, string concatenation
                // writes "null".
                Log.i(StringTable.lookup(-152149362219565L, table), StringTable.lookup(-152218081696301L, table) + path + ":");
                // The platform passes a null Uri when the file could not be added to the media
                // database. Concatenation then logs "null", and refreshFrames still runs.
                Log.i(StringTable.lookup(-152256736401965L, table), StringTable.lookup(-152325455878701L, table) + uri);
                activity.refreshFrames();
                return;
            case 1:
                Super16EditorActivity activity2 = this.activity;
                String[] table2 = StringTable.values;
                Log.i(StringTable.lookup(-152359815617069L, table2), StringTable.lookup(-152428535093805L, table2) + path + ":");
                Log.i(StringTable.lookup(-152467189799469L, table2), StringTable.lookup(-152535909276205L, table2) + uri);
                activity2.refreshFrames();
                return;
            case 2:
                Super16EditorActivity activity3 = this.activity;
                String[] table3 = StringTable.values;
                // Branch 2 and the default branch use a different range of StringTable keys from
                // branches 0 and 1, but the same message layout.
                Log.i(StringTable.lookup(-117351537187373L, table3), StringTable.lookup(-117420256664109L, table3) + path + ":");
                Log.i(StringTable.lookup(-117458911369773L, table3), StringTable.lookup(-117527630846509L, table3) + uri);
                activity3.refreshFrames();
                return;
            default:
                Super16EditorActivity activity4 = this.activity;
                String[] table4 = StringTable.values;
                Log.i(StringTable.lookup(-117561990584877L, table4), StringTable.lookup(-117630710061613L, table4) + path + ":");
                Log.i(StringTable.lookup(-117669364767277L, table4), StringTable.lookup(-117738084244013L, table4) + uri);
                activity4.refreshFrames();
                return;
        }
    }
}
