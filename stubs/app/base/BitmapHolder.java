// Stand-in for the Camera Roll gallery's storage-walk loader base (us.koller.cameraroll, a gallery app's
// source that no registry serves; app/scan's FolderListBuilder and TreeBuilder extend it under this name).
// A walk opens a folder, hands it each of its files, closes it, and at the end asks for the result.
package app.base;

import android.content.Context;
import app.scan.ScanResult;
import java.io.File;

public abstract class BitmapHolder {
    public abstract void openFolder(File folder);

    public abstract void addFile(Context context, File file);

    public abstract void closeFolder();

    public abstract ScanResult buildResult();
}
