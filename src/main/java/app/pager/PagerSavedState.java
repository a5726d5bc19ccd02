/*
 * Saved view state holding two ints and a nested Parcelable after the superclass state. The Parcel
 * and ClassLoader constructor reads the fields in exactly the order writeToParcel writes them:
 * super state, currentPage, pageOffset, then recyclerState. Changing one order without the other
 * breaks restore.
 */
package app.pager;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public final class PagerSavedState extends View.BaseSavedState {
    public static final Parcelable.Creator<PagerSavedState> CREATOR = new F.g_2(3);
    public int currentPage;
    public int pageOffset;
    public Parcelable recyclerState;

    public PagerSavedState(Parcel source, ClassLoader loader) {
        super(source, loader);
        this.currentPage = source.readInt();
        this.pageOffset = source.readInt();
        this.recyclerState = source.readParcelable(loader);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.currentPage);
        dest.writeInt(this.pageOffset);
        dest.writeParcelable(this.recyclerState, flags);
    }

    /**
     * This constructor and the one taking superState restore only the superclass state, leaving
     * currentPage and pageOffset at 0 and recyclerState null.
     */
    public PagerSavedState(Parcel source) {
        super(source);
    }

    public PagerSavedState(Parcelable superState) {
        super(superState);
    }
}
