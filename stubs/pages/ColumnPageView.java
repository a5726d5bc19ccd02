// Part of the Camera Roll style stand-in (see StylePageView): the column style.
package pages;

public class ColumnPageView extends StylePageView {
}
