package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class TextPairBinding implements ViewBinding {

    /**
     * The first text view is itself the layout root. getRoot() returns it, and the pair has no separate
     * container.
     */
    public final TextView textFirstAsRoot;

    public final TextView textSecond;

    public TextPairBinding(@NonNull TextView textFirstAsRoot, @NonNull TextView textSecond) {
        this.textFirstAsRoot = textFirstAsRoot;
        this.textSecond = textSecond;
    }

    @NonNull
    @Override
    public final View getRoot() {
        return textFirstAsRoot;
    }

}
