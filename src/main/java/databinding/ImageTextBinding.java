/*
 * Wraps the item_image_text layout and exposes its ConstraintLayout root and its three child
 * views. inflate never attaches during inflation; it adds the view to the parent afterwards only
 * when asked, then hands it to bind. bind checks every required id before building, so a missing
 * view fails early instead of leaving a null field.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import app.compat.CommonUtils;
import com.pelnemex.super16.R;

/** Binding of item_image_text: a tutorial page's picture, title and text. */
public final class ImageTextBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ImageView imageIcon;
    public final TextView textTitle;
    public final TextView textDesc;

    private ImageTextBinding(ConstraintLayout rootView, ImageView imageIcon, TextView textTitle, TextView textDesc) {
        this.rootView = rootView;
        this.imageIcon = imageIcon;
        this.textTitle = textTitle;
        this.textDesc = textDesc;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    public static ImageTextBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false returns the layout's own root, which bind then casts to
        // ConstraintLayout.
        View root = inflater.inflate(R.layout.item_image_text, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ImageTextBinding bind(View view) {
        // A missing view throws a NullPointerException that carries the full resource name of the
        // id, which makes a layout mismatch easy to trace.
        int[] ids = {R.id.imageIcon, R.id.textTitle, R.id.textDesc};
        for (int id : ids) {
            if (CommonUtils.findViewInChildren(view, id) == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
            }
        }
        // Each view is looked up again after the check. The root cast throws ClassCastException if
        // the layout's root is not a ConstraintLayout.
        return new ImageTextBinding((ConstraintLayout) view, CommonUtils.findViewInChildren(view, R.id.imageIcon),
            CommonUtils.findViewInChildren(view, R.id.textTitle), CommonUtils.findViewInChildren(view, R.id.textDesc));
    }
}
