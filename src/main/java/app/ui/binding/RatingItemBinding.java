/*
 * Wraps a rating item whose root is a RotateLayout, exposing its title and blendable text views.
 * getRoot returns the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.pelnemex.super16.widget.BlendableTextView;
import com.pelnemex.super16.widget.HidableCard;
import com.pelnemex.super16.widget.RotateLayout;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public final class RatingItemBinding implements ViewBinding {

    public final RotateLayout rotateRoot;

    public final BlendableTextView textBlendable;
    public final TextView textTitle;

    /**
     * The parameters differ in type, so a call with them reordered fails to compile, except where
     * two share a type, as the two RotateLayout parameters do.
     */
    public RatingItemBinding(
            @NonNull RotateLayout rootLayout,
            @NonNull TextView textTitle,
            @NonNull HidableCard cardHeader,
            @NonNull MaterialRatingBar ratingBar,
            @NonNull RotateLayout rotateExtra,
            @NonNull BlendableTextView textBlendable) {
        // getRoot returns this field, so callers attach the rotate layout and not an inner view.
        rotateRoot = rootLayout;
        this.textTitle = textTitle;
        this.textBlendable = textBlendable;
    }

    @NonNull
    @Override
    public final View getRoot() {
        return rotateRoot;
    }

}
