// Part of the Camera Roll theme stand-in (see DefaultSortOrder): the black theme, the dark theme on a
// black background.
package sorting;

public class CustomSortOrder extends DefaultSortOrder {
    public CustomSortOrder(int kind) {
        super(kind);
    }

    @Override
    public int getPrimaryColorRes() {
        return android.R.color.black;
    }

    @Override
    public int getOctonaryColor() {
        return android.R.color.black;
    }
}
