/*
 * Lookup from FrameMode to its HoleShiftData, built once when the class initializes.
 */
package app.render;

import com.pelnemex.super16.FrameMode;

import java.util.Map;

import kotlin.Pair;

public abstract class HoleShiftTable {
    /**
     * Twelve modes are listed. FILM_SUPER16MM_RAW, FILM_16MM_RAW, FILM_SUPER16MM_RAW2,
     * FILM_SUPER16_BOLEX and FILM_16MM_KIEV16U have their own values, and the rest share (1.0,
     * 1.0, 0.0). mapOf gives a read-only map, and get returns null for a mode not listed.
     */
    public static final Map<FrameMode, HoleShiftData> holeShifts = kotlin.collections.MapsKt.mapOf(new Pair(FrameMode.NONE, new HoleShiftData(1.0f, 1.0f, 0.0f)), new Pair(FrameMode.FILM_SUPER16MM_RAW, new HoleShiftData(0.77f, 1.4f, -0.35f)), new Pair(FrameMode.FILM_16MM_RAW, new HoleShiftData(0.77f, 1.4f, -0.39f)), new Pair(FrameMode.FILM_8MM_RAW, new HoleShiftData(1.0f, 1.0f, 0.0f)), new Pair(FrameMode.FILM_16X9, new HoleShiftData(1.0f, 1.0f, 0.0f)), new Pair(FrameMode.FILM_4X3, new HoleShiftData(1.0f, 1.0f, 0.0f)), new Pair(FrameMode.FILM_2_39X1, new HoleShiftData(1.0f, 1.0f, 0.0f)), new Pair(FrameMode.FILM_SUPER16MM_FRAME, new HoleShiftData(1.0f, 1.0f, 0.0f)), new Pair(FrameMode.FILM_SUPER16MM_RAW2, new HoleShiftData(0.63f, 1.4f, -0.35f)), new Pair(FrameMode.FILM_SUPER16_BOLEX, new HoleShiftData(0.86f, 1.0f, -0.44f)), new Pair(FrameMode.FILM_SUPER8_BEAULIEU, new HoleShiftData(1.0f, 1.0f, 0.0f)), new Pair(FrameMode.FILM_16MM_KIEV16U, new HoleShiftData(0.71f, 1.4f, -0.35f)));
}
