package i6;

import app.strings.StringTable;

/** The string vault under its short name: delegates to StringTable. */
public final class a_2 {
    public static final String[] a = StringTable.table;

    public static String b(long id, Object strings) {
        return StringTable.decode(id, strings);
    }
}
