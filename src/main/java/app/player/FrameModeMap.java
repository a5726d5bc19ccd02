/*
 * Maps each listed FrameMode constant's ordinal to a case number from 1 to 7. Constants not listed
 * stay 0, so code can branch on a small int instead of on the enum itself.
 */
package app.player;

import com.pelnemex.super16.FrameMode;

public abstract class FrameModeMap {
    public static final int[] $SwitchMap$com$dwsh$super16$FrameMode;

    static {
        int[] map = new int[FrameMode.values().length];
        // Catching NoSuchFieldError lets the table still build when a listed constant is absent
        // from FrameMode at runtime. That constant simply keeps the value 0.
        try {
            map[FrameMode.FILM_SUPER16MM_RAW.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[FrameMode.FILM_16MM_RAW.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[FrameMode.FILM_8MM_RAW.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[FrameMode.FILM_SUPER16MM_RAW2.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            map[FrameMode.FILM_SUPER16_BOLEX.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            map[FrameMode.FILM_SUPER8_BEAULIEU.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            map[FrameMode.FILM_16MM_KIEV16U.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$dwsh$super16$FrameMode = map;
    }
}
