// Stand-in for the Camera Roll gallery's picker entry (us.koller.cameraroll, a gallery app's source that
// no registry serves): the album list of AlbumActivity, where tapping a file returns it to the caller
// as the result's data (RESULT_OK); backing out returns RESULT_CANCELED.
package us.koller.cameraroll;

import android.content.Intent;
import android.net.Uri;
import java.io.File;
import us.koller.cameraroll.ui.AlbumActivity;

public class IntentReceiver extends AlbumActivity {
    @Override
    protected void onFileClicked(File file) {
        if (file.isDirectory()) {
            show(file);
            return;
        }
        setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        finish();
    }
}
