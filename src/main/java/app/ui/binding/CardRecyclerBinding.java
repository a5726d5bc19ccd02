/*
 * Gives typed access to a card layout whose root is a MaterialCardView holding a RecyclerView.
 * getRoot returns the card, so callers attach the card and not the list.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

public final class CardRecyclerBinding implements ViewBinding {

    public final MaterialCardView cardRoot;

    public final RecyclerView recyclerList;

    public CardRecyclerBinding(
            @NonNull MaterialCardView rootCard,
            @NonNull RecyclerView recyclerList,
            @NonNull TextView textHeader) {
        this.cardRoot = rootCard;
        this.recyclerList = recyclerList;
    }

    @NonNull
    @Override
    public final View getRoot() {
        // The root is the card passed in as rootCard, not recyclerList.
        return cardRoot;
    }

}
