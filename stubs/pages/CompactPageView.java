// Part of the Camera Roll style stand-in (see StylePageView): the compact style.
package pages;

public class CompactPageView extends StylePageView {
}
