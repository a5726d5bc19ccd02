/*
 * Click listener that forwards a click to one of three PurchaseSelector handlers, chosen by the
 * int given at construction.
 */
package app.widget.internal;

import android.view.View;

import com.pelnemex.super16.widget.PurchaseSelector;

public final class PurchaseClickListener implements View.OnClickListener {

    // which option this listener is attached to
    public final int action;

    public final PurchaseSelector selector;

    public PurchaseClickListener(PurchaseSelector selector, int i) {
        this.action = i;
        this.selector = selector;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                PurchaseSelector.handleFirstOption(selector);
                return;
            case 1:
                PurchaseSelector.handleSecondOption(selector);
                return;
            // Any action other than 0 or 1, such as 2 or -1, selects the third option.
            default:
                PurchaseSelector.handleThirdOption(selector);
                return;
        }
    }
}
