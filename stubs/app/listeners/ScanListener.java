// Stand-in for the Camera Roll gallery's scan callback (us.koller.cameraroll, a gallery app's source that
// no registry serves; FolderScanTask calls it under this name): receives the scanned folders.
package app.listeners;

import java.util.ArrayList;

public interface ScanListener {
    void onScanned(ArrayList folders);
}
