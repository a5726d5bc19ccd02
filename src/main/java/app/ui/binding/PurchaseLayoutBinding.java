/*
 * Inflates the purchase screen and checks that its required children exist before building the
 * binding. inflate looks up each numeric id in turn with CommonUtils.findViewInChildren. It keeps
 * the views the binding needs and checks some others only for presence. It throws
 * NullPointerException naming the missing resource at the first lookup that fails. inflate both
 * creates and binds the tree, and the root view must be a RotateLayout.
 */
package app.ui.binding;

import app.compat.CommonUtils;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelnemex.super16.widget.BlendableTextView;
import com.pelnemex.super16.widget.HidableCard;
import com.pelnemex.super16.widget.PurchaseSelector;
import com.pelnemex.super16.widget.RotateLayout;

public final class PurchaseLayoutBinding implements androidx.viewbinding.ViewBinding {

    public final RotateLayout rotateRoot;

    public final BlendableTextView textBlendableA, textBlendableB;
    public final TextView textFirst, textSecond, textThird;
    public final ProgressBar progressLoading;
    public final RotateLayout rotateFooter;

    public final HidableCard cardHeader;
    public final ConstraintLayout layoutContent;
    public final PurchaseSelector selectorPurchase;

    public PurchaseLayoutBinding(
            @NonNull RotateLayout rootLayout,
            @NonNull ConstraintLayout layoutContent,
            @NonNull HidableCard cardHeader,
            @NonNull ProgressBar progressLoading,
            @NonNull PurchaseSelector selectorPurchase,
            @NonNull RotateLayout rotateFooter,
            @NonNull BlendableTextView textBlendableA,
            @NonNull BlendableTextView textBlendableB,
            @NonNull TextView textFirst,
            @NonNull TextView textSecond,
            @NonNull TextView textThird) {
        this.rotateRoot = rootLayout;
        this.cardHeader = cardHeader;
        this.layoutContent = layoutContent;
        this.progressLoading = progressLoading;
        this.selectorPurchase = selectorPurchase;
        this.rotateFooter = rotateFooter;
        this.textBlendableA = textBlendableA;
        this.textBlendableB = textBlendableB;
        this.textFirst = textFirst;
        this.textSecond = textSecond;
        this.textThird = textThird;
    }

    @NonNull
    public static PurchaseLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // inflate treats this number as a layout resource id, with a null parent and attachToRoot
        // false, so the tree comes back detached.
        View root = inflater.inflate(2131558476, null, false);
        // i holds the id being checked, so the error message names that same resource.
        int i;
        RotateLayout rootLayout;
        HidableCard cardHeader;
        ConstraintLayout layoutContent;
        ProgressBar progressLoading;
        PurchaseSelector selectorPurchase;
        BlendableTextView textBlendableA, textBlendableB;
        TextView textFirst, textSecond, textThird;

        // The lookups run one after another, and the first missing id ends the method, so later
        // ids are not searched. This id is also the one ShimmerLoadingBinding.bind uses for its
        // layoutContent.
        i = 2131361977;
        if ((layoutContent = CommonUtils.findViewInChildren(root, i)) == null) {
            // getResourceName turns the numeric id into its full resource name for the message.
            // For an id the resources do not know, it throws Resources.NotFoundException.
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(i)));
        }

        i = 2131362000;
        if ((cardHeader = CommonUtils.findViewInChildren(root, i)) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(i)));
        }

        // A presence-only check: the view must exist for inflate to succeed, but no field keeps
        // it. The same pattern follows for the next two ids and one later one.
        i = 2131362293;
        if (CommonUtils.findViewInChildren(root, i) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(i)));
        }

        i = 2131362294;
        if (CommonUtils.findViewInChildren(root, i) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(i)));
        }

        i = 2131362304;
        if (CommonUtils.findViewInChildren(root, i) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(i)));
        }

        i = 2131362473;
        if ((progressLoading = CommonUtils.findViewInChildren(root, i)) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(i)));
        }

        i = 2131362520;
        if ((selectorPurchase = CommonUtils.findViewInChildren(root, i)) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(i)));
        }

        // The cast comes after the first seven lookups have passed. A root that is not a
        // RotateLayout throws ClassCastException here, before the remaining lookups.
        rootLayout = (RotateLayout) root;

        i = 2131362702;
        if ((textBlendableA = CommonUtils.findViewInChildren(root, i)) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(i)));
        }

        i = 2131362795;
        if ((textBlendableB = CommonUtils.findViewInChildren(root, i)) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(i)));
        }

        i = 2131362801;
        if ((textFirst = CommonUtils.findViewInChildren(root, i)) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(i)));
        }

        i = 2131362802;
        // Another presence-only check. ShimmerLoadingBinding.bind keeps the view under this id as
        // textFourth.
        if (CommonUtils.findViewInChildren(root, i) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(i)));
        }

        i = 2131362822;
        if ((textSecond = CommonUtils.findViewInChildren(root, i)) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(i)));
        }

        i = 2131362823;
        if ((textThird = CommonUtils.findViewInChildren(root, i)) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(i)));
        }

        // The root view also serves as the footer rotate layout.
        return new PurchaseLayoutBinding(rootLayout,
            layoutContent,
            cardHeader,
            progressLoading,
            selectorPurchase,
            rootLayout,
            textBlendableA,
            textBlendableB,
            textFirst,
            textSecond,
            textThird);
    }

    /**
     * Returns rotateRoot. The constructor call above also stores the same root as rotateFooter.
     */
    @NonNull
    @Override
    public final View getRoot() {
        return rotateRoot;
    }
}
