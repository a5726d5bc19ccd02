/*
 * Holds every adjustment value of one preset as a mutable, serializable record that Jackson can
 * map and that list diffing can compare through DiffItem. Equality and hashing cover every
 * constructor field, and the two curve arrays are compared by content, so two distinct objects
 * with the same settings count as the same preset. List identity comes from the title rather than
 * from id.
 */
package com.pelnemex.super16.presets

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import app.collect.DiffItem
import com.pelnemex.super16.FrameMode
import java.io.Serializable

/**
 * listId is a derived getter, so Jackson leaves it out when writing a preset and skips it if it
 * appears in input, instead of treating it as a stored field.
 */
@JsonIgnoreProperties("listId")
data class Preset(
	var id: String,
	var presetTitle: String,
	var presetPreview: String?,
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
	var filterId: String?,
	var filterName: String?,
	var filterCode: String?,
	var filterPreview: String?,
	var characteristicCurveX: DoubleArray,
	var characteristicCurveY: DoubleArray,
	var frameMode: FrameMode,
	var isDeletable: Boolean
) : DiffItem, Serializable {

	// Presets are identified in lists by their title
	override val listId: String
		get() = presetTitle

	/**
	 * Always returns null, so no change payload is offered for any pair of items, whatever their
	 * differences.
	 */
	override fun calculatePayload(item: DiffItem): Any? = null

	// Arrays are compared by content rather than by reference
	override fun equals(other: Any?): Boolean {
		// A preset compared with itself returns true at once, before any field comparison.
		if (this === other) return true
		// A null `other` gives a null javaClass, so null and objects of any other class both end
		// up unequal here.
		if (javaClass != other?.javaClass) return false

		// The cast cannot fail after the class check above, and it lets the field comparisons
		// below read other's properties directly.
		other as Preset

		if (id != other.id) return false
		if (presetTitle != other.presetTitle) return false
		if (presetPreview != other.presetPreview) return false
		if (jitterLevel != other.jitterLevel) return false
		if (verticalShake != other.verticalShake) return false
		if (expFlickerLevel != other.expFlickerLevel) return false
		if (chroma != other.chroma) return false
		if (temperature != other.temperature) return false
		if (tint != other.tint) return false
		if (saturation != other.saturation) return false
		if (contrast != other.contrast) return false
		if (blur != other.blur) return false
		if (grainStrength != other.grainStrength) return false
		if (grainSize != other.grainSize) return false
		if (grainSmoothness != other.grainSmoothness) return false
		if (grainChroma != other.grainChroma) return false
		if (grainDarkLevel != other.grainDarkLevel) return false
		if (vignette != other.vignette) return false
		if (verticalScratch != other.verticalScratch) return false
		if (stainScratchIntensity != other.stainScratchIntensity) return false
		if (scratchesColor != other.scratchesColor) return false
		if (perfColor != other.perfColor) return false
		if (halationIntensity != other.halationIntensity) return false
		// Both sides null counts as a match, while null against any number does not.
		if (halationIntensityV2 != other.halationIntensityV2) return false
		if (halationCuttoff != other.halationCuttoff) return false
		if (halationRadius != other.halationRadius) return false
		if (halationHueGreen != other.halationHueGreen) return false
		if (halationHueBlue != other.halationHueBlue) return false
		if (lightLeakBlueStatic != other.lightLeakBlueStatic) return false
		if (lightLeakRedStatic != other.lightLeakRedStatic) return false
		if (lightLeakHoles != other.lightLeakHoles) return false
		if (pseudoExposure != other.pseudoExposure) return false
		if (currentFilterPosition != other.currentFilterPosition) return false
		if (filterId != other.filterId) return false
		if (filterCode != other.filterCode) return false
		if (filterName != other.filterName) return false
		if (filterPreview != other.filterPreview) return false
		// Element-wise comparison means curves of different lengths, or with any one differing
		// point, make the presets unequal.
		if (!characteristicCurveX.contentEquals(other.characteristicCurveX)) return false
		if (!characteristicCurveY.contentEquals(other.characteristicCurveY)) return false
		if (frameMode != other.frameMode) return false
		// The deletable flag takes part in equality, so two presets with identical settings but
		// different deletable flags are not equal.
		if (isDeletable != other.isDeletable) return false

		// Reached only when every field checked above matches.
		return true
	}

	/**
	 * Uses the same fields as equals, so equal presets always hash alike. Because every field is a
	 * var, changing any of them while the preset sits in a hash-based set or map moves it to a
	 * different hash.
	 */
	override fun hashCode(): Int {
		var result = id.hashCode()
		result = 31 * result + presetTitle.hashCode()
		// A null value contributes 0, so two presets that both lack a preview hash the same for
		// this step.
		result = 31 * result + (presetPreview?.hashCode() ?: 0)
		// Int fields add their own value. The running product wraps around on Int overflow rather
		// than failing.
		result = 31 * result + jitterLevel
		result = 31 * result + verticalShake
		result = 31 * result + expFlickerLevel
		result = 31 * result + chroma.hashCode()
		result = 31 * result + temperature
		result = 31 * result + tint
		result = 31 * result + saturation.hashCode()
		result = 31 * result + contrast.hashCode()
		result = 31 * result + blur
		result = 31 * result + grainStrength.hashCode()
		result = 31 * result + grainSize.hashCode()
		result = 31 * result + grainSmoothness.hashCode()
		result = 31 * result + grainChroma.hashCode()
		result = 31 * result + grainDarkLevel.hashCode()
		result = 31 * result + vignette.hashCode()
		result = 31 * result + verticalScratch.hashCode()
		result = 31 * result + stainScratchIntensity
		result = 31 * result + scratchesColor.hashCode()
		result = 31 * result + perfColor.hashCode()
		result = 31 * result + halationIntensity.hashCode()
		result = 31 * result + (halationIntensityV2?.hashCode() ?: 0)
		result = 31 * result + halationCuttoff.hashCode()
		result = 31 * result + halationRadius
		result = 31 * result + halationHueGreen.hashCode()
		result = 31 * result + halationHueBlue.hashCode()
		result = 31 * result + lightLeakBlueStatic.hashCode()
		result = 31 * result + lightLeakRedStatic.hashCode()
		result = 31 * result + lightLeakHoles.hashCode()
		result = 31 * result + pseudoExposure.hashCode()
		result = 31 * result + currentFilterPosition
		result = 31 * result + (filterId?.hashCode() ?: 0)
		result = 31 * result + (filterName?.hashCode() ?: 0)
		result = 31 * result + (filterCode?.hashCode() ?: 0)
		result = 31 * result + (filterPreview?.hashCode() ?: 0)
		// contentHashCode pairs with contentEquals in equals, so two separate arrays holding the
		// same points give the same hash.
		result = 31 * result + characteristicCurveX.contentHashCode()
		result = 31 * result + characteristicCurveY.contentHashCode()
		result = 31 * result + frameMode.hashCode()
		result = 31 * result + isDeletable.hashCode()
		// For example, with every field unchanged except jitterLevel raised by 1, the result
		// changes by 31 raised to the number of fields that follow jitterLevel, with Int wrapping.
		return result
	}
}
