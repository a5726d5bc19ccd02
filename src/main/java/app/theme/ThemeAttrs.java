/*
 * Holds a shared array of four fixed integer resource ids.
 */
package app.theme;

public abstract class ThemeAttrs {
    public static final int[] THEME_ATTRS = {
            2130968819,
            2130968820,
            2130968821,
            2130968822
    };
}
