/*
 * Fills an int array indexed by FrameMode ordinal once, when the class initializes. Eight modes
 * are numbered 1 to 8, from FILM_SUPER16MM_RAW to FILM_SUPER16MM_FRAME. Every other mode, NONE
 * included, keeps 0.
 */
package app.render;

import com.pelnemex.super16.FrameMode;

// Ordinal-to-case table used by switches over FrameMode.
public abstract class FrameModeIndexMap {
    public static final int[] frameModeToIndex;

    static {
        // Sized from the runtime enum, so every ordinal has a slot. Slots not assigned below stay
        // 0, which a switch treats as no matching case.
        int[] mapping = new int[FrameMode.values().length];
        // Each write is guarded, so a constant missing from the loaded FrameMode leaves its slot
        // at 0 instead of failing class initialization.
        try {
            mapping[FrameMode.FILM_SUPER16MM_RAW.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[FrameMode.FILM_16MM_RAW.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[FrameMode.FILM_8MM_RAW.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[FrameMode.FILM_SUPER16MM_RAW2.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[FrameMode.FILM_SUPER16_BOLEX.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[FrameMode.FILM_SUPER8_BEAULIEU.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[FrameMode.FILM_16MM_KIEV16U.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[FrameMode.FILM_SUPER16MM_FRAME.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        frameModeToIndex = mapping;
    }
}
