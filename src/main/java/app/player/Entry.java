package app.player;

/**
 * An immutable holder for three strings. The constructor accepts null without checking.
 */
public final class Entry {
    public final String first;
    public final String second;
    public final String third;

    public Entry(String first, String second, String third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /** The short name the strip cell shows, e.g. "50D". */
    public String getLabel() {
        return second;
    }

    /** The asset of the stock's LUT strip. */
    public String getAssetPath() {
        return third;
    }

    /** The asset path also keys the stock's preview in the cache and in filterPreviews. */
    public String getId() {
        return third;
    }
}
