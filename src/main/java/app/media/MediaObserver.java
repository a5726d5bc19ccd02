/*
 * Reacts to content change notifications by setting the shared MediaState.mediaChanged flag, but
 * only while a callback is attached and ignoreChanges is off. Notifications are delivered through
 * the Handler passed to the constructor.
 */
package app.media;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

import app.profile.ProfileInstallerCallback;

import state.MediaState;

public final class MediaObserver extends ContentObserver {
    public static final Uri EXTERNAL_IMAGES_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

    public ProfileInstallerCallback callback;

    /**
     * Static, so setting it silences every instance at once.
     */
    public static boolean ignoreChanges = false;

    public MediaObserver(Handler handler) {
        super(handler);
    }

    @Override // android.database.ContentObserver
    public final void onChange(boolean z) {
        // Passes the single-argument callback on to the two-argument one with no URI.
        onChange(z, null);
    }

    @Override // android.database.ContentObserver
    public final void onChange(boolean z, Uri uri) {
        // Flags the media as changed only while a callback is attached and changes are not ignored.
        if (this.callback == null || ignoreChanges) {
            return;
        }
        MediaState.mediaChanged = true;
    }
}
