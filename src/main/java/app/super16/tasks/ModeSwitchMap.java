/*
 * Builds int lookup tables that turn enum constants into small case numbers. The Mode table maps
 * CAMERA, VIDEO and PREVIEW to 1 to 3. The FrameMode table maps eleven film formats to 1 to 11.
 * The BlockState table fills five slots with 1 to 5. Only the FrameMode table is published, as
 * $EnumSwitchMapping$0; a switch over it takes the case number stored at the mode's ordinal.
 */
package app.super16.tasks;

import com.pelnemex.super16.FrameMode;

import app.player.BlockState;

public abstract class ModeSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // Each table is sized by the enum's values() length, so every ordinal has a slot. Slots
        // that are never written stay 0, which matches none of the case numbers.
        int[] iArr = new int[Mode.values().length];
        // Each write is wrapped in its own NoSuchFieldError catch. A constant that is absent at
        // run time then leaves only its own slot at 0 instead of failing class initialisation.
        try {
            iArr[Mode.CAMERA.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[Mode.VIDEO.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            iArr[Mode.PREVIEW.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        // Example: if FILM_4X3 has ordinal k, then iArr2[k] is 6, so a switch on
        // $EnumSwitchMapping$0[mode.ordinal()] takes case 6 for that mode.
        int[] iArr2 = new int[FrameMode.values().length];
        try {
            iArr2[FrameMode.FILM_SUPER16MM_RAW.ordinal()] = 1;
        } catch (NoSuchFieldError unused4) {
        }
        try {
            iArr2[FrameMode.FILM_16MM_RAW.ordinal()] = 2;
        } catch (NoSuchFieldError unused5) {
        }
        try {
            iArr2[FrameMode.FILM_8MM_RAW.ordinal()] = 3;
        } catch (NoSuchFieldError unused6) {
        }
        try {
            iArr2[FrameMode.FILM_16X9.ordinal()] = 4;
        } catch (NoSuchFieldError unused7) {
        }
        try {
            iArr2[FrameMode.FILM_2_39X1.ordinal()] = 5;
        } catch (NoSuchFieldError unused8) {
        }
        try {
            iArr2[FrameMode.FILM_4X3.ordinal()] = 6;
        } catch (NoSuchFieldError unused9) {
        }
        try {
            iArr2[FrameMode.FILM_SUPER16MM_FRAME.ordinal()] = 7;
        } catch (NoSuchFieldError unused10) {
        }
        try {
            iArr2[FrameMode.FILM_SUPER16MM_RAW2.ordinal()] = 8;
        } catch (NoSuchFieldError unused11) {
        }
        try {
            iArr2[FrameMode.FILM_SUPER16_BOLEX.ordinal()] = 9;
        } catch (NoSuchFieldError unused12) {
        }
        try {
            iArr2[FrameMode.FILM_SUPER8_BEAULIEU.ordinal()] = 10;
        } catch (NoSuchFieldError unused13) {
        }
        try {
            iArr2[FrameMode.FILM_16MM_KIEV16U.ordinal()] = 11;
        } catch (NoSuchFieldError unused14) {
        }
        // The exposed table is the frame mode one; the other two are built and discarded
        $EnumSwitchMapping$0 = iArr2;
        // This table is filled by fixed indices rather than ordinal(): slot 1 gets 1, slot 2 gets
        // 2, slot 0 gets 3, slot 3 gets 4 and slot 4 gets 5. It therefore needs at least five
        // BlockState constants. Otherwise an ArrayIndexOutOfBoundsException is thrown, which these
        // catches do not handle.
        int[] iArr3 = new int[BlockState.values().length];
        try {
            iArr3[1] = 1;
        } catch (NoSuchFieldError unused15) {
        }
        try {
            BlockState blockState = BlockState.SILENT_BLOCK;
            iArr3[2] = 2;
        } catch (NoSuchFieldError unused16) {
        }
        try {
            BlockState blockState = BlockState.SILENT_BLOCK;
            iArr3[0] = 3;
        } catch (NoSuchFieldError unused17) {
        }
        try {
            BlockState blockState = BlockState.SILENT_BLOCK;
            iArr3[3] = 4;
        } catch (NoSuchFieldError unused18) {
        }
        try {
            BlockState blockState = BlockState.SILENT_BLOCK;
            iArr3[4] = 5;
        } catch (NoSuchFieldError unused19) {
        }
    }
}
