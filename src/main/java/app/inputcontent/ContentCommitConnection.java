/*
 * Wraps an InputConnection so that committed rich content, such as images from a keyboard, is
 * first offered to a listener and passes on to the wrapped connection only if the listener
 * declines it. The wrapper is created non-mutable, so the target cannot be swapped later.
 */
package app.inputcontent;

import androidx.core.view.inputmethod.InputContentInfoCompat;

import androidx.core.view.inputmethod.InputConnectionCompat;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

/**
 * An extension of InputConnectionWrapper that catches `commitContent` calls and hands them to a callback first.
 */
public final class ContentCommitConnection extends InputConnectionWrapper {

    public final InputConnectionCompat.OnCommitContentListener callback;

    public ContentCommitConnection(InputConnection target, InputConnectionCompat.OnCommitContentListener callback) {
        super(target, false);
        this.callback = callback;
    }

    @Override
    public final boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle opts) {
        // Stays null when the platform info is null or the device is below API 25, so the listener
        // must accept a null info.
        InputContentInfoCompat info = null;
        if (inputContentInfo != null && Build.VERSION.SDK_INT >= 25) {
            // Only on API 25+
            info = InputContentInfoCompat.wrap(inputContentInfo);
        }
        if (callback.onCommitContent(info, flags, opts)) {
            return true;
        }
        // The listener declined, so the original platform object is forwarded unchanged to the
        // wrapped connection.
        return super.commitContent(inputContentInfo, flags, opts);
    }

}
