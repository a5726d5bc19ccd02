package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class CardTextItemBinding implements ViewBinding {

    public final CardView cardRoot;

    public final ConstraintLayout layoutContent;
    public final TextView textTitle;
    /** The pro label of the presets popup's request card (PresetAdapterBinder type 1), set by its inflater. */
    public TextView tvProLabel;

    /**
     * getRoot() returns the card, never the inner constraint layout. Use layoutContent when the inner
     * layout is what you need.
     */
    public CardTextItemBinding(@NonNull CardView rootCard, @NonNull ConstraintLayout constraintLayout, @NonNull TextView textTitle) {
        this.cardRoot = rootCard;
        this.layoutContent = constraintLayout;
        this.textTitle = textTitle;
    }

    @NonNull
    @Override
    public final View getRoot() {
        return cardRoot;
    }

}
