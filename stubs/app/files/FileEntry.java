// Stand-in for the Camera Roll gallery's media item (us.koller.cameraroll, a gallery app's source that no
// registry serves; the tree's folder scans use it under this name): one image or video file of an album.
package app.files;

import android.net.Uri;
import java.io.File;
import java.util.Locale;

public class FileEntry {
    private static final String[] MEDIA_EXTENSIONS = {"jpg", "jpeg", "png", "gif", "webp", "bmp", "heic",
            "mp4", "3gp", "webm", "mkv", "mov"};

    public String path;
    /** Last change, in milliseconds. */
    public long dateModified;
    public Uri uri;

    /** The entry for an image or video path (by its extension); null for any other file. */
    public static FileEntry fromPath(String path) {
        if (path == null) return null;
        int dot = path.lastIndexOf('.');
        String extension = dot < 0 ? "" : path.substring(dot + 1).toLowerCase(Locale.ROOT);
        for (String media : MEDIA_EXTENSIONS) {
            if (media.equals(extension)) {
                FileEntry entry = new FileEntry();
                File file = new File(path);
                entry.path = path;
                entry.dateModified = file.lastModified();
                entry.uri = Uri.fromFile(file);
                return entry;
            }
        }
        return null;
    }
}
