// Stand-in for the Camera Roll gallery's path helpers (us.koller.cameraroll, a gallery app's source that
// no registry serves; the tree's folder scans use them under this name).
package app.util;

import java.util.regex.Pattern;

public final class MediaUtils {
    /** A hidden path: one of its names starts with a dot. */
    public static final Pattern PATTERN = Pattern.compile("(^|/)\\.[^/]");
    /** The paths the storage walk leaves out unless hidden files are shown. */
    public static final Pattern[] excludedPatterns = {PATTERN};

    private MediaUtils() {
    }

    public static boolean matches(String path, Pattern pattern) {
        return pattern.matcher(path).find();
    }

    public static boolean matchesAny(String path, Pattern[] patterns) {
        for (Pattern pattern : patterns) {
            if (matches(path, pattern)) return true;
        }
        return false;
    }

    /** The last name of a path. */
    public static String getFileName(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
