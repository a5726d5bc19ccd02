/*
 * Gives typed access to a ConstraintLayout item with one icon and one title. The constructor
 * stores the three views, and getRoot returns the layout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class ImageTextItemBinding implements ViewBinding {

    public final ConstraintLayout layoutRoot;

    public final ImageView imageIcon;
    public final TextView textTitle;

    /**
     * The title comes before the icon here, unlike the field order. The two differ in type, so a
     * call with them swapped fails to compile.
     */
    public ImageTextItemBinding(@NonNull ConstraintLayout rootLayout, @NonNull TextView textTitle, @NonNull ImageView imageIcon) {
        layoutRoot = rootLayout;
        this.textTitle = textTitle;
        this.imageIcon = imageIcon;
    }

    @NonNull
    @Override
    public final View getRoot() {
        return layoutRoot;
    }

}
