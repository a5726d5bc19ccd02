// Stand-in for the Camera Roll gallery's album (us.koller.cameraroll, a gallery app's source that no
// registry serves; the tree's folder scans use it under this name): a folder and its media files.
package app.files;

import java.util.ArrayList;

public class FolderNode {
    private String path;
    public final ArrayList<FileEntry> files = new ArrayList<>();

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
