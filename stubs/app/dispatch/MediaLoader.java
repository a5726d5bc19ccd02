// Stand-in for the Camera Roll gallery's album-retriever base (us.koller.cameraroll, a gallery app's
// source that no registry serves; MediaFolderLoader extends it under this name): scans the media folders
// for an activity and hands them to its listener (an app.listeners.ScanListener).
package app.dispatch;

import android.app.Activity;

public abstract class MediaLoader {
    public Object listener;

    public abstract void onStop();

    public abstract void scanFolders(Activity activity, boolean noMedia);
}
