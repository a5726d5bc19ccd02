// Stand-in for the Camera Roll gallery's content query (us.koller.cameraroll, a gallery app's source
// that no registry serves; MediaFolderLoader uses it under this name): one content-resolver query.
package app.loader;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;

public class CursorQuery {
    private final Activity activity;
    private final Uri uri;
    private final String[] projection;
    private final String selection;
    private final String sortOrder;

    public CursorQuery(Activity activity, Uri uri, String[] projection, String selection, String sortOrder) {
        this.activity = activity;
        this.uri = uri;
        this.projection = projection;
        this.selection = selection;
        this.sortOrder = sortOrder;
    }

    /** The rows, or null when the provider gives none. */
    public Cursor load() {
        return activity.getContentResolver().query(uri, projection, selection, null, sortOrder);
    }
}
