/*
 * Holds one process-wide set of observable film-look parameters and moves them in and out of
 * Preset objects (applyPreset, buildPreset) and saved preferences (loadFromPreferences), while
 * resetDefaults zeroes five effect fields. Each writer sets its values first and only then calls
 * bindEditorUi on every registered FilmSettingsListener, so editors refresh from a finished state.
 * The characteristic curve lives in CurveController's xValues and defaultYs, which applyPreset,
 * loadFromPreferences and buildPreset read or write. On first access, init wires listeners onto
 * the observables: five fields mirror into sharedValue, and each observable gets a shared
 * EditorEventListener chosen by its type.
 */
package app.ralbero

import android.support.v4.media.session.processorSettings
import app.compat.CommonUtils
import app.filter.AddFilterItem
import app.filter.CameraPreset
import app.filter.CustomFilterItem
import app.filter.NormalModeItem
import app.filter.NumberedSource
import app.fonthandle.FontHandle
import app.fontprovider.FontProviderHelper
import app.player.CurveController
import app.player.FloatObservable
import app.player.IntObservable
import app.player.ValueListener
import app.strings.StringTable
import com.pelnemex.super16.FrameMode
import com.pelnemex.super16.presets.Preset
import com.google.gson.Gson
import java.util.UUID

/**
 * Global film simulation settings, held as observable values.
 */
object FilmSettings {
    val jitterLevel = IntObservable(0)
    val verticalShake = IntObservable(0)
    val expFlickerLevel = IntObservable(0)
    val chroma = FloatObservable(0f)
    val temperature = IntObservable(6600)
    val tint = IntObservable(0)
    val saturation = FloatObservable(1f)
    val blur = IntObservable(1)
    val grainStrength = FloatObservable(0.00f)
    val grainSize = FloatObservable(0.27f)
    val grainSmoothness = FloatObservable(0.300f)
    val grainChroma = FloatObservable(0.0f)
    /**
     * Holds 256 entries whose starting values equal their indices (entry 0 holds 0, entry 255
     * holds 255); no preset, preference or reset method here writes it.
     */
    val levelTable: Array<IntObservable> = ((0..255).map { IntObservable(it) }.toTypedArray())
    val vignette = FloatObservable(0f)
    val verticalScratch = FloatObservable(0.9f)
    val stainScratchIntensity = IntObservable(95)

    val scratchesColor = FloatObservable(0.5f)
    val perfColor = FloatObservable(0f)

    val halationIntensity = FloatObservable(0f)
    val halationCuttoff = FloatObservable(0.35f)
    val halationRadius = IntObservable(0)
    val halationHueGreen = FloatObservable(0.3f)
    val halationHueBlue = FloatObservable(0.04f)

    val lightLeakBlueStatic = FloatObservable(0.0f)
    val lightLeakRedStatic = FloatObservable(0.0f)
    val lightLeakHoles = FloatObservable(0.0f)
    var sessionSeed: Long = 0
    val pseudoExposure = FloatObservable(1f)
    val contrast = FloatObservable(1f)
    val grainDarkLevel = FloatObservable(0.0f)
    val listeners = ArrayList<FilmSettingsListener>()
    val registeredSources = ArrayList<Any>()

    /**
     * Copies each effect field onto its observable and hands the two curve arrays to
     * CurveController, then notifies listeners last, so bound UI never reads a half-applied mix.
     */
    fun applyPreset(preset: Preset) {
        jitterLevel.intValue = preset.jitterLevel
        verticalShake.intValue = preset.verticalShake
        expFlickerLevel.intValue = preset.expFlickerLevel
        chroma.value = preset.chroma
        temperature.intValue = preset.temperature
        tint.intValue = preset.tint
        saturation.value = preset.saturation
        blur.intValue = preset.blur
        grainStrength.value = preset.grainStrength
        grainSize.value = preset.grainSize
        grainSmoothness.value = preset.grainSmoothness
        grainChroma.value = preset.grainChroma
        vignette.value = preset.vignette
        verticalScratch.value = preset.verticalScratch
        stainScratchIntensity.intValue = preset.stainScratchIntensity
        scratchesColor.value = preset.scratchesColor
        perfColor.value = preset.perfColor
        // Without a V2 value, the first intensity field is used, scaled by 0.6
        val halationPreserve = preset.halationIntensityV2 ?: (preset.halationIntensity * 0.6f)
        // For example, a preset with a null V2 and an intensity of 0.5 gives 0.5 × 0.6 = 0.3, and
        // a preset from buildPreset with V2 0.3 gives 0.3 back exactly.
        halationIntensity.value = halationPreserve
        halationCuttoff.value = preset.halationCuttoff
        halationRadius.intValue = preset.halationRadius
        halationHueGreen.value = preset.halationHueGreen
        halationHueBlue.value = preset.halationHueBlue
        lightLeakBlueStatic.value = preset.lightLeakBlueStatic
        lightLeakRedStatic.value = preset.lightLeakRedStatic
        lightLeakHoles.value = preset.lightLeakHoles
        pseudoExposure.value = preset.pseudoExposure
        contrast.value = preset.contrast
        grainDarkLevel.value = preset.grainDarkLevel
        
        CurveController.xValues = preset.characteristicCurveX
        CurveController.defaultYs = preset.characteristicCurveY

        listeners.forEach { it.bindEditorUi() }
    }

    /**
     * The fallback defaults differ in places from the field initialisers (jitterLevel 3 against 0,
     * blur 2 against 1, grainStrength 0.12 against 0), so values change on the first load even
     * with nothing saved. Keys must match exactly what wrote them, including the lowercase f in
     * expflickerLevel.
     */
    fun loadFromPreferences() {
        jitterLevel.intValue = processorSettings.getInt("jitterLevel", 3)
        verticalShake.intValue =
            processorSettings.getInt("verticalShake", 2)
        expFlickerLevel.intValue =
            processorSettings.getInt("expflickerLevel", 10)
        temperature.intValue = processorSettings.getInt("temperature", 6600)
        tint.intValue = processorSettings.getInt("tint", 0)
        saturation.value = processorSettings.getFloat("saturation", 1f)
        contrast.value = processorSettings.getFloat("KEY_CONTRAST", 1f)
        blur.intValue = processorSettings.getInt("blur", 2)
        grainStrength.value = processorSettings.getFloat("grainStrength", 0.12f)
        grainSize.value = processorSettings.getFloat("grainSize", 0.21f)
        grainSmoothness.value =
            processorSettings.getFloat("KEY_GRAIN_SMOOTHNESS", 0.27f)
        grainChroma.value = processorSettings.getFloat("KEY_GRAIN_CHROMA", 0.76f)
        grainDarkLevel.value =
            processorSettings.getFloat("KEY_GRAIN_DARK_LEVEL", 0f)
        vignette.value = processorSettings.getFloat("vignette", 0.15f)
        chroma.value = processorSettings.getFloat("chroma", 0f)
        verticalScratch.value = processorSettings.getFloat("verticalScratch", 0.9f)
        stainScratchIntensity.intValue =
            processorSettings.getInt("stainScratchIntensity", 95)
        scratchesColor.value = processorSettings.getFloat("scratchesColor", 0.5f)
        perfColor.value = processorSettings.getFloat("perfColor", 0f)
        // Unlike applyPreset, the stored halation intensity is used as is, with no 0.6 scaling.
        halationIntensity.value = processorSettings.getFloat("halationIntensity", 0f)
        halationCuttoff.value = processorSettings.getFloat("halationCuttoff", 0.35f)
        halationRadius.intValue = processorSettings.getInt("halationRadius", 0)
        halationHueGreen.value =
            processorSettings.getFloat("halationHueGreen", 0.3f)
        halationHueBlue.value =
            processorSettings.getFloat("halationHueBlue",0.04f)

        lightLeakBlueStatic.value =
            processorSettings.getFloat("KEY_LIGHT_LEAK_BLUE_STATIC", 0f)
        lightLeakRedStatic.value =
            processorSettings.getFloat("KEY_LIGHT_LEAK_RED_STATIC", 0f)
        lightLeakHoles.value =
            processorSettings.getFloat("KEY_LIGHT_LEAK_HOLES", 0f)
        pseudoExposure.value =
            processorSettings.getFloat("KEY_PSEUDO_EXPOSURE", 1f)

        (processorSettings.getString("CharacteristicCurveX", "") ?: "")
            .let {
                // A null from getString becomes an empty string first. An empty string (nothing
                // saved) or a value equal to this constant gives the six-point default curve.
                // Anything else is parsed, and the cast throws if the result is not a DoubleArray.
                if (it.isEmpty() || it == StringTable.decode(-823852182542893L, StringTable.pool)) {
                    CurveController.xValues = doubleArrayOf(
                        0.0,
                        50.0,
                        100.0,
                        150.0,
                        200.0,
                        255.0
                    )
                } else {
                    // For example, "[0,64,128,255]" gives four points; if fromJson throws, the
                    // exception leaves loadFromPreferences before the Y curve is read and before
                    // listeners are notified.
                    CurveController.xValues = Gson().fromJson(it, DoubleArray::class.java)
                }
            }
        (processorSettings.getString("CharacteristicCurveY", "") ?: "")
            .let {
                // The Y curve follows the same rule with its own constant and is parsed on its
                // own, so the two arrays can differ in length; its default differs from the X
                // default only at the first point, 20 against 0.
                if (it.isEmpty() || it == StringTable.decode(-823856477510189L, StringTable.pool)) {
                    CurveController.defaultYs = doubleArrayOf(
                        20.0,
                        50.0,
                        100.0,
                        150.0,
                        200.0,
                        255.0
                    )
                } else {
                    CurveController.defaultYs = Gson().fromJson(it, DoubleArray::class.java)
                }
            }

        listeners.forEach { it.bindEditorUi() }
    }

    /**
     * Snapshots the current observables and curve into a new Preset without changing any of them.
     */
    fun buildPreset(
        groupName: String?,
        cpi: CameraPreset?,
        mode: FrameMode
    ): Preset {
        // A random UUID string with the millisecond clock and nanoTime digits appended, with no
        // separators.
        val uid = UUID.randomUUID().toString() + System.currentTimeMillis().toString() + System.nanoTime().toString()
        // The first matching branch wins, so an item that is also a NumberedSource takes its
        // position; null and any other type give 2.
        val presetType = when (cpi) {
            is NumberedSource -> cpi.position
            is NormalModeItem -> 1
            is AddFilterItem -> 1
            else -> 2
        }

        // Arguments are positional in Preset's order. The four custom-filter values are set only
        // when cpi is a CustomFilterItem and are null otherwise. Halation is written twice: for a
        // value of 0.3, the fields are 0.5 and 0.3; for 0.9, 0.9 / 0.6 = 1.5 is clamped to 1.0,
        // beside 0.9.
        return Preset(
            uid,
            StringTable.decode(-823804937902637L, StringTable.pool),
            groupName,
            jitterLevel.intValue,
            verticalShake.intValue,
            expFlickerLevel.intValue,
            chroma.value,
            temperature.intValue,
            tint.intValue,
            saturation.value,
            contrast.value,
            blur.intValue,
            grainStrength.value,
            grainSize.value,
            grainSmoothness.value,
            grainChroma.value,
            grainDarkLevel.value,
            vignette.value,
            verticalScratch.value,
            stainScratchIntensity.intValue,
            scratchesColor.value,
            perfColor.value,
            CommonUtils.clampFloat(halationIntensity.value / 0.6f, 0f, 1f),
            halationIntensity.value,
            halationCuttoff.value,
            halationRadius.intValue,
            halationHueGreen.value,
            halationHueBlue.value,
            lightLeakBlueStatic.value,
            lightLeakRedStatic.value,
            lightLeakHoles.value,
            pseudoExposure.value,
            presetType,
            (cpi as? CustomFilterItem)?.filterData?.id,
            (cpi as? CustomFilterItem)?.filterData?.name,
            (cpi as? CustomFilterItem)?.filterData?.code,
            (cpi as? CustomFilterItem)?.filterData?.getPreviewBase64(),
            CurveController.xValues,
            CurveController.defaultYs,
            mode,
            true
        )
    }

    /**
     * Leaves halationCuttoff, the hues and all other fields as they were.
     */
    fun resetDefaults() {
        halationIntensity.value = 0.0f
        halationRadius.intValue = 0
        lightLeakHoles.value = 0.0f
        lightLeakRedStatic.value = 0.0f
        lightLeakBlueStatic.value = 0.0f
        listeners.forEach { it.bindEditorUi() }
    }

    // PurchaseManager's lock rules read the five pro fields, the ones resetDefaults clears: the
    // halation pair and the three light leaks.
    val effectMode get() = halationRadius
    /**
     * Each getter returns the named observable itself, so writing through it changes that setting.
     */
    val effectIntensity get() = halationIntensity
    val x get() = lightLeakBlueStatic
    val y get() = lightLeakRedStatic
    val z get() = lightLeakHoles

    /** The editor's reset to the free defaults (EditorClickListener); the same as resetDefaults. */
    fun resetToFactory() = resetDefaults()

    /**
     * Each of these is one shared instance, and init adds it to many observables.
     */
    val paramKindChroma = EditorEventListener(0)
    val paramKindFloat = EditorEventListener(1)
    val paramKindInt = EditorEventListener(2)

    /**
     * The init listeners write here under the same keys that loadFromPreferences reads for those
     * five fields.
     */
    val sharedValue: FontHandle = FontProviderHelper.create(23242)

    /**
     * Kotlin runs initialisers and init blocks in source order, so this block sees sharedValue and
     * the three listeners already built; moved above them, it would read null. It runs once, on
     * first access to FilmSettings.
     */
    init {
        // Each of these five listeners writes the new value under its field's key: halationRadius
        // as an int, the other four as floats.
        halationIntensity.listeners.add(ValueListener { value ->
            sharedValue.putFloat("halationIntensity", value)
        })
        halationRadius.listeners.add(ValueListener { value ->
            sharedValue.putInt("halationRadius", value)
        })
        lightLeakBlueStatic.listeners.add(ValueListener { value ->
            sharedValue.putFloat("KEY_LIGHT_LEAK_BLUE_STATIC", value)
        })
        lightLeakRedStatic.listeners.add(ValueListener { value ->
            sharedValue.putFloat("KEY_LIGHT_LEAK_RED_STATIC", value)
        })
        lightLeakHoles.listeners.add(ValueListener { value ->
            sharedValue.putFloat("KEY_LIGHT_LEAK_HOLES", value)
        })

        listOf(
            jitterLevel,
            verticalShake,
            expFlickerLevel,
            chroma,
            temperature,
            tint,
            saturation,
            blur,
            grainStrength,
            grainSize,
            grainSmoothness,
            grainChroma,
            levelTable,
            vignette,
            verticalScratch,
            stainScratchIntensity,
            scratchesColor,
            perfColor,
            halationIntensity,
            halationCuttoff,
            halationRadius,
            halationHueGreen,
            halationHueBlue,
            lightLeakBlueStatic,
            lightLeakRedStatic,
            lightLeakHoles,
            pseudoExposure,
            contrast,
            grainDarkLevel
        ).flatMap {
            // The list mixes observables with the levelTable array, so this step expands the array
            // into its entries. That gives 28 single fields plus 256 entries, 284 holders in all.
            if (it is Array<*>) (it as Array<*>).asList()
            else listOf(it)
        }.forEach { valueHolder ->
            if (valueHolder is IntObservable) {
                // Every IntObservable, levelTable entries included, gets paramKindChroma, and
                // every FloatObservable gets paramKindFloat.
                valueHolder.listeners.add(paramKindChroma)
            } else if (valueHolder is FloatObservable) {
                valueHolder.listeners.add(paramKindFloat)
            }
        }

        // Temperature, tint and the 256 level entries (258 holders) also get paramKindInt, so each
        // of them carries two shared listeners.
        val intObservables = listOf(
            temperature,
            tint,
            levelTable
        ).flatMap {
            if (it is Array<*>) (it as Array<*>).asList()
            else listOf(it)
        }

        intObservables.forEach { obj ->
            if (obj is IntObservable) {
                obj.listeners.add(paramKindInt)
            }
        }
    }
}
