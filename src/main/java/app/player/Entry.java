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
}
