// Part of the Camera Roll style stand-in (see StylePageView): the grid style.
package pages;

public class GridPageView extends StylePageView {
}
