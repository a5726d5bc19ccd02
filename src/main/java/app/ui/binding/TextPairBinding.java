package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class TextPairBinding implements V0.a_2 {

    /**
     * The first text view is itself the layout root. a() returns it, and the pair has no separate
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
    public final View a() {
        return textFirstAsRoot;
    }

}
