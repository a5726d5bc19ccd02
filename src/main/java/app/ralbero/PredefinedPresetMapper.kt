/*
 * Converts a built-in PredefinedPreset into a Preset with an empty id, no group and no
 * custom-filter data, and passes false where buildPreset passes true.
 */
package app.ralbero

import com.pelnemex.super16.presets.PredefinedPreset
import com.pelnemex.super16.presets.Preset

/**
 * Both halation values pass through unchanged, and clone() gives the Preset new curve arrays
 * instead of the PredefinedPreset's own.
 */
fun PredefinedPreset.toPreset(): Preset =
    Preset(
        "",
        title,
        null,
        jitterLevel,
        verticalShake,
        expFlickerLevel,
        chroma,
        temperature,
        tint,
        saturation,
        contrast,
        blur,
        grainStrength,
        grainSize,
        grainSmoothness,
        grainChroma,
        grainDarkLevel,
        vignette,
        verticalScratch,
        stainScratchIntensity,
        scratchesColor,
        perfColor,
        halationIntensity,
        halationIntensityV2,
        halationCuttoff,
        halationRadius,
        halationHueGreen,
        halationHueBlue,
        lightLeakBlueStatic,
        lightLeakRedStatic,
        lightLeakHoles,
        pseudoExposure,
        currentFilterPosition,
        null,
        null,
        null,
        null,
        characteristicCurveX.clone(),
        characteristicCurveY.clone(),
        frameMode,
        false
    )
