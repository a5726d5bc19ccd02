// Stand-in for the Camera Roll gallery's picker entry (us.koller.cameraroll, a gallery app's source that
// no registry serves): the album list of AlbumActivity, where tapping a file returns it to the caller
// as the result's data (RESULT_OK), with its kind under the extra the caller reads (0 a picture, 1 a
// video, by the file's extension); backing out returns RESULT_CANCELED.
package us.koller.cameraroll;

import android.content.Intent;
import android.net.Uri;
import app.strings.StringTable;
import java.io.File;
import us.koller.cameraroll.ui.AlbumActivity;

public class IntentReceiver extends AlbumActivity {
    @Override
    protected void onFileClicked(File file) {
        if (file.isDirectory()) {
            show(file);
            return;
        }
        boolean video = file.getName().matches("(?i).*\\.(mp4|3gp|webm|mkv|mov)");
        setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file))
                .putExtra(StringTable.decode(-127857027193389L, StringTable.table), video ? 1 : 0));
        finish();
    }
}
