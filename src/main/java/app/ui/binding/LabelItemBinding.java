package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Binding for one label: a ConstraintLayout root and a single text view, with the root returned
 * from getRoot().
 */
public final class LabelItemBinding implements ViewBinding {

    public final ConstraintLayout layoutRoot;

    public final TextView textTitle;

    public LabelItemBinding(@NonNull ConstraintLayout rootLayout, @NonNull TextView textTitle) {
        layoutRoot = rootLayout;
        this.textTitle = textTitle;
    }

    @NonNull
    @Override
    public final View getRoot() {
        return layoutRoot;
    }

}
