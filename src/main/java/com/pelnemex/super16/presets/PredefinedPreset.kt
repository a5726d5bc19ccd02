/*
 * Holds one fixed set of film-look settings with a title and a preview reference, and makes it
 * usable as a DiffItem list entry whose identity is the title.
 */
package com.pelnemex.super16.presets

import app.collect.DiffItem
import com.pelnemex.super16.FrameMode

/**
 * Data-class equality compares the two DoubleArray curve fields by reference, so presets whose
 * curves hold equal values in separate arrays are not equal.
 */
data class PredefinedPreset(
    var title: String,
    var gifPreview: String,

    var jitterLevel: Int,
    var verticalShake: Int,
    var expFlickerLevel: Int,
    var chroma: Float,
    var temperature: Int,
    var tint: Int,

    var saturation: Float,
    var contrast: Float,
    var blur: Int,

    var grainStrength: Float,
    var grainSize: Float,
    var grainSmoothness: Float,
    var grainChroma: Float,
    var grainDarkLevel: Float,

    var vignette: Float,

    var verticalScratch: Float,
    var stainScratchIntensity: Int,
    var scratchesColor: Float,
    var perfColor: Float,

    var halationIntensity: Float,
    var halationIntensityV2: Float?,
    var halationCuttoff: Float,
    var halationRadius: Int,
    var halationHueGreen: Float,
    var halationHueBlue: Float,

    var lightLeakBlueStatic: Float,
    var lightLeakRedStatic: Float,
    var lightLeakHoles: Float,

    var pseudoExposure: Float,
    var currentFilterPosition: Int,
    var characteristicCurveX: DoubleArray,
    var characteristicCurveY: DoubleArray,
    var frameMode: FrameMode,
): DiffItem {
    /**
     * Two presets sharing a title get the same id.
     */
    override val listId: String
        get() = title

    /**
     * Always returns null, whatever item is passed.
     */
    override fun calculatePayload(item: DiffItem): Any? {
        return null
    }

    companion object
}
