/*
 * A second ordinal table with its own numbering, filled once when the class initializes. Twelve
 * constants run from FILM_SUPER16MM_FRAME as 1 to FILM_2_39X1 as 12, with NONE as 9. The numbers
 * are local to this table: FILM_SUPER16MM_FRAME is 1 here but 8 in FrameModeIndexMap. For that
 * reason, a switch built on one array must not read the other.
 */
package app.render;

import com.pelnemex.super16.FrameMode;

// Ordinal-to-case table used by switches over FrameMode.
public abstract class FrameModeIndexMapAlt {
    public static final int[] frameModeToIndex;

    static {
        // Any ordinal not assigned below stays 0 and matches no case.
        int[] mapping = new int[FrameMode.values().length];
        // A constant absent at run time throws NoSuchFieldError, which is swallowed so the
        // remaining entries are still filled.
        try {
            mapping[FrameMode.FILM_SUPER16MM_FRAME.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[FrameMode.FILM_16MM_KIEV16U.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[FrameMode.FILM_SUPER16MM_RAW.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[FrameMode.FILM_16MM_RAW.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[FrameMode.FILM_SUPER16MM_RAW2.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[FrameMode.FILM_SUPER16_BOLEX.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[FrameMode.FILM_SUPER8_BEAULIEU.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[FrameMode.FILM_8MM_RAW.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[FrameMode.NONE.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[FrameMode.FILM_16X9.ordinal()] = 10;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[FrameMode.FILM_4X3.ordinal()] = 11;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[FrameMode.FILM_2_39X1.ordinal()] = 12;
        } catch (NoSuchFieldError e) {
        }
        frameModeToIndex = mapping;
    }
}
