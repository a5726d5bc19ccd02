/*
 * Holds the plan picker's views as public final fields, set once by the constructor from views the
 * caller has already found. getRoot returns the root container. The two trial badges can be
 * reached under two names each.
 */
package databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.pelnemex.super16.widget.BlendableTextView;

/**
 * Binding of view_purchase_selector (PurchaseSelector's plan picker): the three plan cards, their
 * prices, the annual saving line and the two trial badges (also read as tvTrial1/tvTrial2).
 */
public final class PurchaseSelectorBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ConstraintLayout monthlyContainer;
    public final ConstraintLayout annualContainer;
    public final ConstraintLayout lifetimeContainer;
    public final TextView monthlyPriceText;
    public final TextView annualPriceText;
    public final TextView lifetimePriceText;
    public final TextView annualSaveHelperText;
    public final TextView trial1Badge;
    /**
     * The second badge is a BlendableTextView, while the first is a plain TextView.
     */
    public final BlendableTextView trial2Badge;
    public final TextView tvTrial1;
    public final TextView tvTrial2;

    /**
     * No argument is checked here; each field keeps exactly what the caller passed, including
     * null.
     */
    public PurchaseSelectorBinding(ConstraintLayout rootView, ConstraintLayout monthlyContainer,
            ConstraintLayout annualContainer, ConstraintLayout lifetimeContainer, TextView monthlyPriceText,
            TextView annualPriceText, TextView lifetimePriceText, TextView annualSaveHelperText,
            TextView trial1Badge, BlendableTextView trial2Badge) {
        this.rootView = rootView;
        this.monthlyContainer = monthlyContainer;
        this.annualContainer = annualContainer;
        this.lifetimeContainer = lifetimeContainer;
        this.monthlyPriceText = monthlyPriceText;
        this.annualPriceText = annualPriceText;
        this.lifetimePriceText = lifetimePriceText;
        this.annualSaveHelperText = annualSaveHelperText;
        this.trial1Badge = trial1Badge;
        this.trial2Badge = trial2Badge;
        // tvTrial1 and tvTrial2 point to the same objects as trial1Badge and trial2Badge, so a
        // change made through either name appears on the same badge; tvTrial2 only exposes it as a
        // TextView.
        this.tvTrial1 = trial1Badge;
        this.tvTrial2 = trial2Badge;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
