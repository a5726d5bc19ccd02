// Stand-in for Firebase Remote Config's value (com.google.firebase:firebase-config): one default as
// the app set it, read as text, number or flag. A key with no default reads "", 0 and false.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigValue {
    private final Object value;

    FirebaseRemoteConfigValue(Object value) {
        this.value = value;
    }

    public String asString() {
        return value == null ? "" : String.valueOf(value);
    }

    public long asLong() {
        if (value == null) return 0L;
        if (value instanceof Number) return ((Number) value).longValue();
        try {
            return Long.parseLong(asString().trim());
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("[Value: " + value + "] cannot be converted to a long.", e);
        }
    }

    public boolean asBoolean() {
        if (value == null) return false;
        if (value instanceof Boolean) return (Boolean) value;
        String text = asString().trim().toLowerCase(java.util.Locale.ROOT);
        if (text.equals("true") || text.equals("1")) return true;
        if (text.equals("false") || text.equals("0") || text.isEmpty()) return false;
        throw new IllegalArgumentException("[Value: " + value + "] cannot be interpreted as a boolean.");
    }
}
