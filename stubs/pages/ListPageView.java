// Part of the Camera Roll style stand-in (see StylePageView): the list style, in one of two variants.
package pages;

public class ListPageView extends StylePageView {
    public final int variant;

    public ListPageView(int variant) {
        this.variant = variant;
    }
}
