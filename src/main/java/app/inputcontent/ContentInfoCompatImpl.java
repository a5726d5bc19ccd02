/*
 * Implements ContentInfoCompat by delegating each call to a platform InputContentInfo, either
 * built from a content URI, description and link URI or taken from an existing platform object.
 */
package app.inputcontent;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

public final class ContentInfoCompatImpl implements ContentInfoCompat {

    public final InputContentInfo contentInfo;

    public ContentInfoCompatImpl(Uri contentUri, ClipDescription description, Uri linkUri) {
        this.contentInfo = new InputContentInfo(contentUri, description, linkUri);
    }

    public ContentInfoCompatImpl(Object opaque) {
        // The opaque object must be an InputContentInfo; anything else throws ClassCastException
        // here.
        this.contentInfo = (InputContentInfo) opaque;
    }

    @Override
    public final ClipDescription getDescription() {
        return this.contentInfo.getDescription();
    }

    @Override
    public final Uri getContentUri() {
        return this.contentInfo.getContentUri();
    }

    @Override
    public final void requestPermission() {
        this.contentInfo.requestPermission();
    }

    @Override
    public final Uri getLinkUri() {
        return this.contentInfo.getLinkUri();
    }

    @Override
    public final Object unwrap() {
        // Returns the very instance held, so it can be passed back to platform APIs.
        return this.contentInfo;
    }

}
