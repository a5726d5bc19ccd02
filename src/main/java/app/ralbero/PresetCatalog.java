/*
 * Holds the built-in film presets as a fixed list of PredefinedPreset entries and derives the
 * app's default Preset from that list. Each entry pairs a descriptive film-and-camera label and a
 * preview name with a long run of numeric settings, two six-point curves and a FrameMode.
 * defaultPreset converts the final entry through PredefinedPresetMapperKt.toPreset once, when the
 * class is initialised.
 */
package app.ralbero;

import com.pelnemex.super16.FrameMode;
import com.pelnemex.super16.presets.PredefinedPreset;
import com.pelnemex.super16.presets.Preset;

import java.util.List;

/**
 * The class is abstract and holds only static members, so its data is reached through the class
 * rather than through an instance.
 */
public abstract class PresetCatalog {

    /**
     * The ten entries run from preview9 down to preview0. The seventh argument is 6600 in every
     * entry. Every entry passes the same first curve, {0, 50, 100, 150, 200, 255}. The second
     * curve matches it except for its first point, which ranges from 0 to 30; for example, it is
     * 30 in the first entry and 10 in the preview4 entry. Only the final entry passes null in the
     * slot where every other entry passes 0f, so that constructor parameter must accept null.
     * Reordering the list changes which entry becomes defaultPreset.
     */
    public static final List<PredefinedPreset> presets = kotlin.collections.CollectionsKt.listOf(new PredefinedPreset[]{
            new PredefinedPreset(
                    "medium 16mm film quality, 16:9, kodak 50D", "preview9", 4, 3, 22, 0f,
                    6600, 0, 1.07f, 1f, 4, 0.17f, 0.28f, 0.30f, 0.96f, 0f, 0.10f, 0.95f, 70, 0.5f, 0f, 0.0f, 0f, 0.35f, 0, 0.3f, 0.04f, 0f, 0f, 0f, 1f, 2,
                    new double[]{0, 50, 100, 150, 200, 255},
                    new double[]{30, 50, 100, 150, 200, 255},
                    FrameMode.FILM_16X9
            ),
            new PredefinedPreset(
                    "super 16 Bolex H16 REX-5 camera, kodak 250D", "preview8", 3, 2, 14, 0f,
                    6600, 0, 1f, 1f, 3, 0.09f, 0.51f, 0.30f, 0.7f, 0f, 0f, 0.9f, 90, 0.5f, 0f, 0f, 0f, 0.35f, 0, 0.3f, 0.04f, 0f, 0f, 0.0f, 1f, 6,
                    new double[]{0, 50, 100, 150, 200, 255},
                    new double[]{15, 50, 100, 150, 200, 255},
                    FrameMode.FILM_SUPER16_BOLEX),
            new PredefinedPreset(
                    "super 16 Bolex H16 REX-5 camera, 250D bw stylized", "preview7", 3, 2, 14, 0f,
                    6600, 0, 0f, 1f, 3, 0.12f, 0.51f, 0.30f, 0.7f, 0f, 0f, 0.9f, 90, 0.5f, 1f, 0f, 0f, 0.35f, 0, 0.3f, 0.04f, 0f, 0f, 0.55f, 1f, 5,
                    new double[]{0, 50, 100, 150, 200, 255},
                    new double[]{30, 50, 100, 150, 200, 255},
                    FrameMode.FILM_SUPER16_BOLEX
            ),
            new PredefinedPreset(
                    "super 8 Beaulieu 4008 camera, kodak 250D expired", "preview6", 7, 4, 46, 0f,
                    6600, -3, 1.09f, 1f, 3, 0.2f, 0.77f, 0.31f, 0.42f, 0f, 0.11f, 0.85f, 95, 0.29f, 1f, 0.3f, 0f, 0f, 8, 1f, 1f, 0f, 0f, 0.0f, 1f, 5,
                    new double[]{0, 50, 100, 150, 200, 255},
                    new double[]{30, 50, 100, 150, 200, 255},
                    FrameMode.FILM_SUPER8_BEAULIEU
            ),
            new PredefinedPreset(
                    "super 16 Eclair ACLII camera, kodak 500T", "preview5", 4, 2, 0, 0f,
                    6600, 0, 1.07f, 1f, 3, 0.18f, 0.75f, 0.35f, 0.95f, 0f, 0f, 0.95f, 90, 0.5f, 0f, 0.41f, 0f, 0.89f, 10, 0.12f, 0f, 0f, 0f, 0f, 1f, 10,
                    new double[]{0, 50, 100, 150, 200, 255},
                    new double[]{30, 50, 100, 150, 200, 255},
                    FrameMode.FILM_SUPER16MM_RAW2
            ),
            new PredefinedPreset(
                    "super 16 Arri SR2 HS camera, kodak 200T", "preview4", 2, 0, 0, 0f,
                    6600, 0, 1f, 1f, 2, 0.06f, 0.2f, 0.28f, 0.61f, 0f, 0f, 0.95f, 85, 0.5f, 0f, 0f, 0f, 0.35f, 0, 0.3f, 0.04f, 0f, 0f, 0f, 1f, 3,
                    new double[]{0, 50, 100, 150, 200, 255},
                    new double[]{10, 50, 100, 150, 200, 255},
                    FrameMode.FILM_SUPER16MM_FRAME
            ),
            new PredefinedPreset(
                    "super 8 Canon camera, kodak 50D", "preview3", 7, 4, 22, 0f,
                    6600, 0, 1.07f, 1f, 4, 0.17f, 0.88f, 0.31f, 0.49f, 0f, 0.23f, 0.9f, 95, 0.5f, 0f, 0.0f, 0f, 0.35f, 0, 0.3f, 0.04f, 0f, 0f, 0.41f, 1f, 1,
                    new double[]{0, 50, 100, 150, 200, 255},
                    new double[]{30, 50, 100, 150, 200, 255},
                    FrameMode.FILM_8MM_RAW
            ),
            new PredefinedPreset(
                    "16mm, kodak 200T", "preview2", 2, 2, 19, 0f,
                    6600, 0, 1f, 1f, 2, 0.15f, 0.34f, 0.30f, 0.70f, 0f, 0f, 0.95f, 95, 0.5f, 0f, 0.29f, 0f, 0.28f, 5, 1f, 1f, 0f, 0f, 0.57f, 1f, 3,
                    new double[]{0, 50, 100, 150, 200, 255},
                    new double[]{20, 50, 100, 150, 200, 255},
                    FrameMode.FILM_16MM_RAW
            ),
            new PredefinedPreset(
                    "super 16mm, kodak 50D\n(default preset)", "preview1", 3, 2, 10, 0f,
                    6600, 0, 1f, 1f, 2, 0.12f, 0.21f, 0.27f, 0.76f, 0f, 0.15f, 0.90f, 95, 0.5f, 0f, 0.0f, 0f, 0.35f, 0, 0.3f, 0.04f, 0f, 0f, 0f, 1f, 2,
                    new double[]{0, 50, 100, 150, 200, 255},
                    new double[]{20, 50, 100, 150, 200, 255},
                    FrameMode.FILM_SUPER16MM_RAW
            ),
            new PredefinedPreset(
                    "high 16mm film quality, 16:9, kodak 50D", "preview0", 0, 0, 0, 0f,
                    6600, 0, 1f, 1f, 1, 0, 0, 0.3f, 0, 0f, 0f, 0.99f, 30, 0.5f, 0f, 0.0f, null, 0.35f, 0, 0.3f, 0.04f, 0f, 0f, 0f, 1f, 2,
                    new double[]{0, 50, 100, 150, 200, 255},
                    new double[]{0, 50, 100, 150, 200, 255},
                    FrameMode.FILM_16X9)});

    /**
     * last() takes the final list entry, the preview0 one, and converts it once at class
     * initialisation; last() would throw if the list were empty.
     */
    public static final Preset defaultPreset = PredefinedPresetMapperKt.toPreset(kotlin.collections.CollectionsKt.last(presets));
}
