/*
 * Checks fixed values of the built-in preset catalog and the two-way value converters. It covers a
 * catalog entry turned into a preset, the default preset taken from the catalog, and
 * ValueFormatter and OffsetConverter traced with sample numbers.
 */
package app.ralbero

import app.camera.OffsetConverter
import app.super16.tasks.ValueFormatter
import com.pelnemex.super16.FrameMode
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test

class FilmPresetRulesTest {
    // The one-tap preset is PresetCatalog.presets[1], the Bolex 250D look.
    @Test
    fun builtInPresetCarriesItsValuesIntoAPreset() {
        val preset = PresetCatalog.presets[1].toPreset()
        assertEquals("super 16 Bolex H16 REX-5 camera, kodak 250D", preset.presetTitle)
        assertEquals(3, preset.jitterLevel)
        assertEquals(2, preset.verticalShake)
        assertEquals(14, preset.expFlickerLevel)
        assertEquals(3, preset.blur)
        // A delta of 0f means the grain values must match exactly.
        assertEquals(0.09f, preset.grainStrength, 0f)
        assertEquals(0.51f, preset.grainSize, 0f)
        assertEquals(90, preset.stainScratchIntensity)
        assertEquals(6, preset.currentFilterPosition)
        assertArrayEquals(doubleArrayOf(15.0, 50.0, 100.0, 150.0, 200.0, 255.0), preset.characteristicCurveY, 0.0)
        assertEquals(FrameMode.FILM_SUPER16_BOLEX, preset.frameMode)
        // A built-in preset has no id and cannot be deleted.
        assertEquals("", preset.id)
        assertFalse(preset.isDeletable)
    }

    @Test
    fun defaultPresetIsTheLastBuiltInOneAndKeepsItsMissingHalation() {
        // The catalog holds exactly 10 entries. The default preset must take the last entry's
        // title and keep halationIntensityV2 null.
        assertEquals(10, PresetCatalog.presets.size)
        val last = PresetCatalog.presets.last()
        assertEquals(last.title, PresetCatalog.defaultPreset.presetTitle)
        assertNull(PresetCatalog.defaultPreset.halationIntensityV2)
    }

    // Slider formatters of the editor's sliders (ActivityTaskRunner): temperature, tint and
    // chroma.
    @Test
    fun sliderFormattersConvertBothWays() {
        // Traced pairs: kind 9 drops the fraction of 6600.7 and shows "6600K"; kinds 10 and 11 map
        // 50 to 150 and 150 back to 50; kind 12 shows 0 as "-100"; kind 1 turns 0.25 into 25; kind
        // 6 turns 50 into 0.5, printed with two decimals.
        assertEquals("6600K", ValueFormatter(9).invoke(6600.7f))
        assertEquals(150f, ValueFormatter(10).invoke(50))
        assertEquals(50, ValueFormatter(11).invoke(150f))
        assertEquals("-100", ValueFormatter(12).invoke(0f))
        assertEquals(25f, ValueFormatter(1).invoke(0.25f))
        assertEquals(String.format("%.2f", 0.5f), ValueFormatter(6).invoke(50f))
    }

    @Test
    fun offsetConverterKindsAreInverses() {
        // With offset 100, kind 0 subtracts it (150 to 50) and kind 1 adds it back (50 to 150).
        // Kind 2 adds it and prints a whole number, so 50.7 gives "150".
        assertEquals(50f, OffsetConverter(100, 0).invoke(150))
        assertEquals(150, OffsetConverter(100, 1).invoke(50f))
        assertEquals("150", OffsetConverter(100, 2).invoke(50.7f))
    }
}
