package text;

/**
 * String building step the value formatters share: appends a number and a unit letter to the
 * builder and returns the text, so 5600 and 'K' give "5600K".
 */
public final class TextBuilders {
    private TextBuilders() {
    }

    public static String build(StringBuilder builder, int value, char unit) {
        builder.append(value);
        builder.append(unit);
        return builder.toString();
    }
}
