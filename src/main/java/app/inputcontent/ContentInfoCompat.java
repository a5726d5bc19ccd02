/*
 * Abstracts rich-content details so callers do not touch the platform class directly.
 */
package app.inputcontent;

import android.content.ClipDescription;
import android.net.Uri;

public interface ContentInfoCompat {

    ClipDescription getDescription();

    Uri getContentUri();

    void requestPermission();

    Uri getLinkUri();

    Object unwrap();

}
