/*
 * List adapter over an ArrayList of FolderNode items that creates rows through holderFactory and
 * binds each node with a click listener. Holders that are StateViewHolders are attached to the
 * shared SurfaceStateHolder when they are created. surfaceState must be set before such a holder
 * is created, because its fields are read without a null check. setData swaps that shared state
 * and asks every current row to rebind.
 */
package app.list;

import app.style.StylePageView;

import app.receiver.ActionCallback;
import app.receiver.ItemClickListener;
import app.receiver.LayoutHelper;
import app.network.SurfaceStateHolder;
import app.media.Settings;

import app.items.PresetItem;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import app.holders.BaseViewHolder;
import app.holders.ChangeListener;
import app.holders.StateViewHolder;

import app.folders.FolderNode;

import app.continuation.ContinuationHolder;

import app.adapter.BaseListAdapter;

public final class ItemAdapter extends BaseListAdapter {
    public int position;
    public StylePageView holderFactory;

    @Override
    public final int getItemCount() {
        Object obj = this.items;
        // A null items list counts as empty, so the list shows no rows until items are assigned.
        return obj != null ? ((ArrayList) obj).size() : 0;
    }

    @Override
    public final void onBindViewHolder(PresetItem presetItem, int i) {
        // Positions come from getItemCount, so items is non-null here and the index is in range.
        FolderNode folderNode = (FolderNode) ((ArrayList) this.items).get(i);
        ((BaseViewHolder) presetItem).bind(folderNode);
        // Setting the listener on every bind replaces the old one, so a recycled view reports the
        // node bound to it now.
        presetItem.itemView.setOnClickListener(new ItemClickListener(this, presetItem, folderNode, 4));
    }

    @Override
    public final PresetItem onCreateViewHolder(ViewGroup viewGroup, int i) {
        PresetItem createHolder = this.holderFactory.createHolder(viewGroup);
        if (createHolder instanceof StateViewHolder) {
            StateViewHolder stateViewHolder = (StateViewHolder) createHolder;
            SurfaceStateHolder surfaceStateHolder = this.surfaceState;
            stateViewHolder.state = surfaceStateHolder;
            ContinuationHolder continuationHolder = (ContinuationHolder) surfaceStateHolder.handle;
            // Only the first StateViewHolder's continuation becomes the shared handle; later
            // holders leave it as it is.
            if (continuationHolder == null) {
                surfaceStateHolder.handle = stateViewHolder.continuation;
            }
            ArrayList listeners = (ArrayList) surfaceStateHolder.listeners;
            // The scan checks whether any ChangeListener is already registered, so later holders
            // do not add their listener a second time.
            boolean z = false;
            if (listeners != null) {
                for (int i2 = 0; i2 < listeners.size(); i2++) {
                    if (listeners.get(i2) instanceof ChangeListener) {
                        z = true;
                        break;
                    }
                }
            }
            if (!z) {
                surfaceStateHolder.addListener(stateViewHolder.listener);
            }
            // An ActionCallback is added for every StateViewHolder created, so the listener list
            // grows by one with each new holder.
            surfaceStateHolder.addListener(new ActionCallback(stateViewHolder, 1));
        }
        View view = createHolder.itemView;
        // Colors are loaded from Settings for each new holder, and the cast requires the holder's
        // itemView to be a ViewGroup.
        LayoutHelper.applyColors((ViewGroup) view, Settings.load(view.getContext()).createSortStrategy(view.getContext()));
        return createHolder;
    }

    public ItemAdapter(boolean z) {
        super(z);
    }

    public final void setData(SurfaceStateHolder surfaceStateHolder) {
        this.surfaceState = surfaceStateHolder;
        int itemCount = getItemCount();
        // All positions are flagged as changed with a null payload, so rows rebind against the new
        // state; nothing is flagged when items is null.
        this.observable.notifyItemRangeChanged(0, itemCount, null);
    }
}
