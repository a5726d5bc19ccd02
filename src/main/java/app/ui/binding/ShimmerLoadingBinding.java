/*
 * Binds the loading block that PlayerLayoutBinding and PlayerOverlayBinding include. bind takes a
 * view that is already inflated and looks up each child by numeric id through
 * CommonUtils.findViewInChildren. It throws NullPointerException naming the first missing id, then
 * passes the found views to the constructor, which stores them unchanged. The view passed in
 * becomes the root and must be a ConstraintLayout.
 */
package app.ui.binding;

import app.compat.CommonUtils;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelnemex.super16.widget.BlendableTextView;
import com.facebook.shimmer.ShimmerFrameLayout;

/**
 * Fields are public and final, set once by the constructor. getRoot returns the view that bind
 * received.
 */
public final class ShimmerLoadingBinding implements ViewBinding {

    /**
     * The view handed to bind, cast to ConstraintLayout. layoutContent is a separate child found
     * by id.
     */
    public final ConstraintLayout layoutRoot;

    public final ConstraintLayout layoutContent;
    public final ProgressBar progressLoading;
    public final ShimmerFrameLayout shimmerLoading;
    public final BlendableTextView textBlendableA, textBlendableB;
    /**
     * Six plain TextView references. Their order here differs from both the constructor parameters
     * and the lookup order in bind.
     */
    public final TextView textFifth, textFourth, textSixth, textSecond, textThird, textTitle;

    /**
     * The parameter order mixes types, so the TextView parameters must match bind's call by
     * position. Swapping two of them still compiles.
     */
    public ShimmerLoadingBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull ConstraintLayout layoutContent,
            @NonNull TextView textTitle,
            @NonNull ShimmerFrameLayout shimmerLoading,
            @NonNull ProgressBar progressLoading,
            @NonNull BlendableTextView textBlendableA,
            @NonNull TextView textSecond,
            @NonNull BlendableTextView textBlendableB,
            @NonNull TextView textThird,
            @NonNull TextView textFourth,
            @NonNull TextView textFifth,
            @NonNull TextView textSixth) {
        // Assignments only. @NonNull is not enforced at runtime, so a null argument is stored as
        // is.
        layoutRoot = rootLayout;
        this.layoutContent = layoutContent;
        this.textTitle = textTitle;
        this.progressLoading = progressLoading;
        this.shimmerLoading = shimmerLoading;
        this.textSecond = textSecond;
        this.textBlendableA = textBlendableA;
        this.textBlendableB = textBlendableB;
        this.textFifth = textFifth;
        this.textFourth = textFourth;
        this.textThird = textThird;
        this.textSixth = textSixth;
    }

    /**
     * No inflate is offered. The caller supplies the included view, which the player bindings find
     * under their own ids before calling this.
     */
    @NonNull
    public static ShimmerLoadingBinding bind(@NonNull View view) {
        // i holds the id being checked, so the error message names that same resource.
        int i;
        ConstraintLayout rootLayout, layoutContent;
        TextView textTitle;
        ShimmerFrameLayout shimmerLoading;
        ProgressBar progressLoading;
        BlendableTextView textBlendableA, textBlendableB;
        TextView textFifth, textFourth, textSixth, textSecond, textThird;

        // The lookups run one after another, and the first missing id stops the method, so later
        // ids are not searched.
        i = 2131361977;
        if ((layoutContent = CommonUtils.findViewInChildren(view, i)) == null) {
            // getResourceName builds the message from the numeric id. It throws
            // Resources.NotFoundException instead if the resources do not know that id.
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        }

        i = 2131361987;
        if ((textTitle = CommonUtils.findViewInChildren(view, i)) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        }

        i = 2131362293;
        if ((shimmerLoading = CommonUtils.findViewInChildren(view, i)) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        }

        // A presence-only check: this child must exist, but no field keeps it. The same holds for
        // the lookup after the cast.
        i = 2131362294;
        if (CommonUtils.findViewInChildren(view, i) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        }

        // The cast comes after the first four lookups have passed. A view that is not a
        // ConstraintLayout throws ClassCastException here.
        rootLayout = (ConstraintLayout) view;

        i = 2131362473;
        if ((progressLoading = CommonUtils.findViewInChildren(view, i)) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        }

        i = 2131362703;
        if (CommonUtils.findViewInChildren(view, i) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        }

        i = 2131362760;
        if ((textBlendableA = CommonUtils.findViewInChildren(view, i)) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        }

        i = 2131362762;
        if ((textSecond = CommonUtils.findViewInChildren(view, i)) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        }

        i = 2131362795;
        if ((textBlendableB = CommonUtils.findViewInChildren(view, i)) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        }

        i = 2131362801;
        if ((textThird = CommonUtils.findViewInChildren(view, i)) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        }

        i = 2131362802;
        if ((textFourth = CommonUtils.findViewInChildren(view, i)) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        }

        i = 2131362822;
        if ((textFifth = CommonUtils.findViewInChildren(view, i)) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        }

        i = 2131362823;
        if ((textSixth = CommonUtils.findViewInChildren(view, i)) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        }

        // Arguments follow the constructor's parameter order and not the lookup order. For
        // example, textThird was found before textFourth but is passed ninth, after
        // textBlendableB.
        return new ShimmerLoadingBinding(rootLayout,
            layoutContent,
            textTitle,
            shimmerLoading,
            progressLoading,
            textBlendableA,
            textSecond,
            textBlendableB,
            textThird,
            textFourth,
            textFifth,
            textSixth);
    }

    @NonNull
    @Override
    public final View getRoot() {
        // Returns layoutRoot, the view that bind received. PlayerOverlayBinding.getStatusOverlay
        // hands out this same root.
        return layoutRoot;
    }
}
