/*
 * Builds a lookup table from FrameMode ordinals to case numbers 1 to 11, so a switch over
 * FrameMode can index the public array by ordinal. Every FrameMode constant not listed keeps 0.
 * Each store sits in its own try that catches NoSuchFieldError, so a constant missing at run time
 * only drops its entry and class initialisation does not fail. A second table over BlockState is
 * filled the same way in the static block.
 */
package app.super16.tasks;

import app.player.BlockState;
import com.pelnemex.super16.FrameMode;

public abstract class FrameModeSwitchMap2 {
    public static final int[] $SwitchMap$com$dwsh$super16$FrameMode;

    static {
        // Sized by the number of FrameMode constants, so every ordinal is a valid index. For
        // example, FILM_16X9 maps to 2, while a mode not named below maps to 0.
        int[] frameModes = new int[FrameMode.values().length];
        try {
            frameModes[FrameMode.FILM_SUPER16MM_RAW.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            frameModes[FrameMode.FILM_16X9.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            frameModes[FrameMode.FILM_4X3.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            frameModes[FrameMode.FILM_2_39X1.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            frameModes[FrameMode.FILM_16MM_RAW.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            frameModes[FrameMode.FILM_8MM_RAW.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            frameModes[FrameMode.FILM_SUPER16MM_FRAME.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            frameModes[FrameMode.FILM_SUPER16MM_RAW2.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            frameModes[FrameMode.FILM_SUPER16_BOLEX.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            frameModes[FrameMode.FILM_SUPER8_BEAULIEU.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            frameModes[FrameMode.FILM_16MM_KIEV16U.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        // Assigned only after all eleven entries are written, during class initialisation.
        $SwitchMap$com$dwsh$super16$FrameMode = frameModes;
        // Built but never published: a switch map over BlockType ordinals
        int[] blockTypes = new int[BlockState.values().length];
        try {
            // These entries use fixed indices 1, 2, 0, 3 and 4 instead of ordinal() values, giving
            // case numbers 1 to 5. The array has one slot per BlockState constant.
            blockTypes[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            BlockState silentBlock = BlockState.SILENT_BLOCK;
            blockTypes[2] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            BlockState silentBlock = BlockState.SILENT_BLOCK;
            blockTypes[0] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            BlockState silentBlock = BlockState.SILENT_BLOCK;
            blockTypes[3] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            BlockState silentBlock = BlockState.SILENT_BLOCK;
            blockTypes[4] = 5;
        } catch (NoSuchFieldError e) {}
    }
}
